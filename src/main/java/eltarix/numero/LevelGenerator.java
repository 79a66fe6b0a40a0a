/*
 * Defines the game's fixed sequence of puzzle boards and tracks the player's place in it. Boards
 * sit in a sparse array indexed by ID. Navigation walks boardID up or down past empty slots, while
 * boardcount holds the matching 1-based level number, and both are loaded from and saved to
 * SharedPreferences. FirstLevel must run before RepeatLevel or the ad queries, because only it
 * moves a stored boardID onto a defined slot. Each navigation call builds a new Level from the
 * current board's size, shape, fill count and scramble count, and the ad queries read the current
 * board's ad code.
 */
package eltarix.numero;

import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class LevelGenerator {
	
	/**
	 * Codes stored in Board.ad and compared by the three Is... queries; each board carries exactly
	 * one of them.
	 */
	private int NO_AD = 0;
	private int SERVE_AD = 1;
	private int LOAD_AD = 2;
	private int SHOW_RATING = 3;
	
	/**
	 * One puzzle definition; shape is indexed [column][row] from 1 as RectShape builds it, and in
	 * the table below fills never exceeds width times height, e.g. a 3 by 2 board with fills 4, or
	 * 7 by 7 with fills 49.
	 */
	private class Board{
		public int width; //number of grid squares wide
		public int height; //number of grid squares high
		public boolean[][] shape; //to create shapes inside some boards
		public int fills; //number of squares used when board is solved
		public int scrambles; //complexity - similar to thinking steps
		public int ad; //0 for no ad, 1 to serve ad, 2 to load ad, 3 to show rating
		
		private Board(int BoardWidth, int BoardHeight, boolean[][] Shape, int Fills, int Scrambles, int Ad){
			width = BoardWidth;
			height = BoardHeight;
			shape = Shape;
			fills = Fills;
			scrambles = Scrambles;
			ad = Ad;
		}
	}
	
	private Board[] boards;
	private String leveltext;
	
	private int boardID; //ALWAYS E.G. 100, NOT 2
	public int boardcount; //CAN JUST BE 2, THIS TRACKS LEVEL NUMBER
	public int BoardLimit;
	
	public LevelGenerator(SharedPreferences SP, String LevelText){
		boardcount = SP.getInt("key_boardcount", 1);
		// The default ID 1 is an empty slot; FirstLevel walks forward from it to the first defined
		// board, 10.
		boardID = SP.getInt("key_boardID", 1);

		//MUST GO WIDTH, THEN HEIGHT
		
		boards = new Board[1000];
		BoardLimit = 70;
		// IDs are spaced apart and play order follows ID order, not line order; because level
		// numbers come from counting filled slots, a board added at a free ID shifts the level
		// number of every later board.
		boards[10] = new Board(3,2,RectShape(3,2),4,5,NO_AD);
		boards[20] = new Board(3,3,RectShape(3,3),5,5,NO_AD);
		boards[30] = new Board(4,3,RectShape(4,3),6,5,SERVE_AD);
		boards[40] = new Board(3,2,RectShape(3,2),6,5,LOAD_AD);
		boards[50] = new Board(3,3,RectShape(3,3),6,5,SERVE_AD);
		boards[60] = new Board(4,3,RectShape(4,3),7,5,LOAD_AD);
		// BoardLimit is 70, the number of boards defined here, so NextLevel stops at the last one,
		// ID 650.
		boards[70] = new Board(4,4,RectShape(4,4),8,6,SERVE_AD);
		boards[80] = new Board(3,3,RectShape(3,3),7,4,LOAD_AD);
		boards[90] = new Board(4,3,RectShape(4,3),8,5,SERVE_AD);
		boards[100] = new Board(4,4,RectShape(4,4),9,6,LOAD_AD);
		boards[110] = new Board(5,3,RectShape(5,3),8,5,SERVE_AD);
		boards[120] = new Board(5,4,RectShape(5,4),9,6,LOAD_AD);
		boards[130] = new Board(3,3,RectShape(3,3),9,5,SERVE_AD);
		boards[140] = new Board(4,3,RectShape(4,3),9,5,LOAD_AD);
		boards[150] = new Board(4,4,RectShape(4,4),10,6,SHOW_RATING);
		boards[160] = new Board(5,3,RectShape(5,3),9,6,NO_AD);
		boards[170] = new Board(5,4,RectShape(5,4),10,6,SERVE_AD);
		boards[180] = new Board(5,5,RectShape(5,5),10,7,LOAD_AD);
		boards[190] = new Board(4,3,RectShape(4,3),10,5,SERVE_AD);
		boards[200] = new Board(4,4,RectShape(4,4),10,6,LOAD_AD);
		boards[210] = new Board(5,3,RectShape(5,3),10,5,SERVE_AD);
		boards[220] = new Board(5,4,RectShape(5,4),12,5,LOAD_AD);
		boards[230] = new Board(5,5,RectShape(5,5),12,5,SERVE_AD);
		boards[240] = new Board(5,3,RectShape(5,3),11,5,LOAD_AD);
		boards[250] = new Board(4,3,RectShape(4,3),12,5,SERVE_AD);
		boards[260] = new Board(4,4,RectShape(4,4),11,6,LOAD_AD);
		boards[270] = new Board(5,4,RectShape(5,4),13,6,SERVE_AD);
		boards[280] = new Board(5,5,RectShape(5,5),14,5,LOAD_AD);
		boards[290] = new Board(4,4,RectShape(4,4),12,5,SERVE_AD);
		boards[300] = new Board(5,4,RectShape(5,4),15,5,LOAD_AD);
		boards[310] = new Board(5,5,RectShape(5,5),16,5,SERVE_AD);
		boards[320] = new Board(5,3,RectShape(5,3),12,6,LOAD_AD);
		boards[330] = new Board(4,4,RectShape(4,4),13,5,SERVE_AD);
		boards[340] = new Board(5,4,RectShape(5,4),16,5,LOAD_AD);
		boards[350] = new Board(5,5,RectShape(5,5),18,5,SERVE_AD);
		boards[360] = new Board(5,3,RectShape(5,3),13,5,LOAD_AD);
		boards[370] = new Board(4,4,RectShape(4,4),14,5,SERVE_AD);
		boards[380] = new Board(5,4,RectShape(5,4),17,5,LOAD_AD);
		boards[390] = new Board(5,5,RectShape(5,5),20,5,SERVE_AD);
		boards[400] = new Board(5,3,RectShape(5,3),15,5,LOAD_AD);
		boards[410] = new Board(4,4,RectShape(4,4),16,6,SERVE_AD);
		boards[415] = new Board(6,4,RectShape(6,4),18,7,LOAD_AD);
		boards[420] = new Board(5,4,RectShape(5,4),18,6,SERVE_AD);
		boards[425] = new Board(6,4,RectShape(6,4),20,7,LOAD_AD);
		boards[430] = new Board(5,5,RectShape(5,5),21,6,SERVE_AD);
		boards[435] = new Board(6,5,RectShape(6,5),24,7,LOAD_AD);
		boards[440] = new Board(5,4,RectShape(5,4),20,6,SERVE_AD);
		boards[445] = new Board(6,4,RectShape(6,4),24,7,LOAD_AD);
		boards[450] = new Board(5,5,RectShape(5,5),22,6,SERVE_AD);
		boards[455] = new Board(6,5,RectShape(6,5),26,7,LOAD_AD);
		boards[460] = new Board(5,5,RectShape(5,5),23,6,SERVE_AD);
		boards[465] = new Board(6,6,RectShape(6,6),30,7,LOAD_AD);
		boards[470] = new Board(5,5,RectShape(5,5),25,6,SERVE_AD);
		boards[475] = new Board(6,5,RectShape(6,5),28,7,LOAD_AD);
		boards[480] = new Board(5,5,RectShape(5,5),25,7,SERVE_AD);
		boards[485] = new Board(6,6,RectShape(6,6),32,7,LOAD_AD);
		boards[487] = new Board(7,5,RectShape(7,5),29,7,SERVE_AD);
		boards[490] = new Board(5,5,RectShape(5,5),25,10,LOAD_AD);
		boards[495] = new Board(7,6,RectShape(7,6),35,8,SERVE_AD);
		boards[497] = new Board(7,5,RectShape(7,5),31,7,LOAD_AD);
		boards[500] = new Board(7,7,RectShape(7,7),42,8,SERVE_AD);
		boards[520] = new Board(7,5,RectShape(7,5),35,8,LOAD_AD);
		boards[530] = new Board(6,6,RectShape(6,6),34,7,SERVE_AD);
		boards[570] = new Board(7,6,RectShape(7,6),38,7,LOAD_AD);
		boards[600] = new Board(6,6,RectShape(6,6),36,9,SERVE_AD);
		boards[610] = new Board(7,7,RectShape(7,7),45,9,LOAD_AD);
		boards[620] = new Board(7,6,RectShape(7,6),40,9,SERVE_AD);
		boards[630] = new Board(7,7,RectShape(7,7),47,9,LOAD_AD);
		boards[640] = new Board(7,6,RectShape(7,6),42,12,SERVE_AD);
		boards[650] = new Board(7,7,RectShape(7,7),49,12,LOAD_AD);
		
		leveltext = LevelText;
	}
	
	/**
	 * Persists both position fields together; commit writes synchronously, so the next constructor
	 * reads a matching ID and count.
	 */
	public void SaveLevel(SharedPreferences SP){
		SharedPreferences.Editor editor = SP.edit();
		editor.putInt("key_boardcount", boardcount);
		editor.putInt("key_boardID", boardID);
		editor.commit();
	}
	
	/**
	 * Builds a width+1 by height+1 grid with index 0 unused, so cells run 1..width and 1..height
	 * and every one of them is true; a 3 by 2 call gives six true cells.
	 */
	private boolean[][] RectShape(int width, int height){
		int i; int j;
		boolean[][] RectShape = new boolean[width+1][height+1];
		for(j=1;j<=height;j++){
			for(i=1;i<=width;i++){
				RectShape[i][j] = true;
			}
		}
		return RectShape;
	}
	
	/**
	 * Same layout as RectShape but leaves column width of row 1 false, cutting one corner; a 3 by
	 * 2 call gives five true cells.
	 */
	private boolean[][] LShape(int width, int height){
		int i; int j;
		boolean[][] LShape = new boolean[width+1][height+1];
		for(j=1;j<=height;j++){
			for(i=1;i<=width;i++){
				if(i==width && j==1){
					LShape[i][j] = false;
				}else{
					LShape[i][j] = true;
				}
			}
		}
		return LShape;
	}
	
	public Level FirstLevel(DisplayMetrics metrics){
		// Skips forward from a stored ID that may point at an empty slot, e.g. the default 1 lands
		// on 10.
		while(boards[boardID] == null){
			boardID++;
		}
		// Rebuilds the level number from the ID instead of trusting the stored boardcount, so the
		// two agree after loading.
		boardcount = GetBoardCount(boardID);
		return new Level(metrics, boards[boardID].fills, boards[boardID].width, boards[boardID].height, boards[boardID].shape, boardcount, boards[boardID].scrambles, leveltext);
	}
	
	/**
	 * Counts defined boards with IDs from 1 to id inclusive, turning an ID into its level number:
	 * ID 100 gives 10 (boards 10 through 100), and ID 415 gives 42 (41 boards up to 410, plus
	 * 415).
	 */
	private int GetBoardCount(int id){
		int i; int c = 0;
		for(i=1;i<=id;i++){
			if(boards[i]!=null){
				c++;
			}
		}
		return c;
	}

	public Level PrevLevel(DisplayMetrics metrics){
		// At level 1 there is no earlier board, so null is returned and state is unchanged;
		// otherwise boardID first steps off the current slot, then walks down past empty slots to
		// the previous board.
		if(boardcount > 1){
			boardcount--;
			boardID--;
			while(boards[boardID] == null){
				boardID--;
			}
			return new Level(metrics, boards[boardID].fills, boards[boardID].width, boards[boardID].height, boards[boardID].shape, boardcount, boards[boardID].scrambles, leveltext);
		}else{
			return null;
		}
	}
	
	/**
	 * Rebuilds the current board as a fresh Level without moving; it relies on boardID already
	 * pointing at a defined slot.
	 */
	public Level RepeatLevel(DisplayMetrics metrics){
		return new Level(metrics, boards[boardID].fills, boards[boardID].width, boards[boardID].height, boards[boardID].shape, boardcount, boards[boardID].scrambles, leveltext);
	}
	
	public Level NextLevel(DisplayMetrics metrics){
		// Returns null without changing state once boardcount reaches BoardLimit; while boardcount
		// matches boardID, the forward walk below finds a defined slot before running past ID 650.
		if(boardcount < BoardLimit){
			boardcount++;
			boardID++;
			while(boards[boardID] == null){
				boardID++;
			}
			return new Level(metrics, boards[boardID].fills, boards[boardID].width, boards[boardID].height, boards[boardID].shape, boardcount, boards[boardID].scrambles, leveltext);
		}else{
			return null;
		}
	}
	
	/**
	 * Each query checks only the current board's ad code, so at most one of the three is true for
	 * a board, and NO_AD boards make all three false.
	 */
	public boolean IsServeIAd(){
		if(boards[boardID].ad == SERVE_AD){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean IsLoadIAd(){
		if(boards[boardID].ad == LOAD_AD){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean IsShowRating(){
		if(boards[boardID].ad == SHOW_RATING){
			return true;
		}else{
			return false;
		}
	}
	
}
