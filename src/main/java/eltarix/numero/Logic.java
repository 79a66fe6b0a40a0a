package eltarix.numero;

public class Logic {

	private BoxState[] PriorStates;
	
	/**
	 * Snapshot of the grid as numbers, 1-based like GameBox, with 0 marking an empty square.
	 */
	private class BoxState {
		
		private int width;
		private int height;
		public int[][] box;
		public int rotX;
		public int rotXRow;
		public int rotY;
		public int rotYColumn;
		
		public void RecordState(GameBox gb){
			GameSquare[][] gs = gb.gs;
			int i;
			int j;
			width = gb.width;
			height = gb.height;
			box = new int [gb.width+1][gb.height+1];
			for (j=1; j<=gb.height; j++) {
				for (i=1; i<=gb.width; i++) {
					if (gs[i][j]==null) {
						box[i][j] = 0; //nothing in the square
					}else{
						box[i][j] = gs[i][j].number;
					}
				}
			}
		}
		
		/**
		 * Loops over bs's dimensions, so both states must come from boards of the same size.
		 */
		public boolean IsSameState(BoxState bs){
			int i, j;
			for (j=1; j<=bs.height; j++) {
				for (i=1; i<=bs.width; i++) {
					if(box[i][j] != bs.box[i][j]){
						return false;
					}
				}
			}
			return true;
		}
		
		/**
		 * Rotates the run of numbers in one row by dir squares. The run starts at the first
		 * positive square and ends at the first non-positive square after it, or at width. Values
		 * wrap inside that span.
		 */
		public void RotateX(int row, int dir){
			int[] StoreNumbers = new int[width+1];
			int i;
			int CursorR = 0;
			int CursorL = 0;
			
			//find left cursor
			for (i=1; box[i][row]<=0; i++) {
				//<0 is not an empty square, it's a space
			}
			CursorL = i;
			//find right cursor
			for (i=CursorL; box[i][row]>0 && i<width; i++) {
				//keep finding empty square
			}
			CursorR = i;
			
			//shift each number by dir, wrapping between the cursors
			for (i=CursorL; i<=CursorR; i++) {
				//if (i+dir) > CursorR, then substract RL. if (i+dir) < CursorL, then add RL
				int newi = i+dir;
				// Example: with CursorL 2, CursorR 5 and dir 1, square 5 gets newi 6, which wraps
				// to 6 - 4 = 2.
				while(newi > CursorR){
					newi = newi - (CursorR - (CursorL-1)); //(-1) to allow for empty square
				} //end while
				while (newi < CursorL){
					newi = newi + (CursorR - (CursorL-1)); //(-1) to allow for empty square
				} //end while
				StoreNumbers[newi] = box[i][row];
			} //end for
			
			//loop the span setting to SN
			for (i=CursorL; i<=CursorR; i++) {
				box[i][row] = StoreNumbers[i];
			}
		}
		
	}

}
