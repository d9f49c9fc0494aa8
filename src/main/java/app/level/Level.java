/*
 * Describes one level as rows of int cells, where a negative value marks an empty cell, together
 * with its speed, time and the chapter and failed counts that LevelLoader assigns later.
 * buildCandidates derives the values a new bubble may take, and randomCandidate draws from them,
 * so buildCandidates has to run first. For example, rows {0,3,-1} and {3,10} give distinct values
 * [0,3,10] and candidates [0,3].
 */
package app.level;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class Level {

	public int index, time, order, failed, chapter;
	public float speed;
	public Array<int[]> rows;
	public Array<Integer> numbersAvailable;
	
	/**
	 * Sorts ascending by failed count, so levels failed fewer times come first.
	 */
	static public Comparator<Level> FAILED_ORDER = new Comparator<Level>(){
		
		@Override
		public int compare(Level o1, Level o2) {
			return o1.failed - o2.failed;
		}
		
	};
	
	public Level(int index, Array<int[]> rows, float speed, int time) {
		super();
		this.index = index;
		this.rows = rows;
		this.speed = speed;
		this.time = time;

		collectDistinct();
		
		this.order = -1;
	}
	
	public Array<Integer> distinctValues(){
		// Values keep their first-seen order, and the contains check compares by equals so boxed
		// duplicates are skipped.
		Array<Integer> retval = new Array<Integer>();
		for (int i = 0; i < rows.size; i++) {
			int[] row = rows.get(i);
	        for(int r=0; r<row.length; r++){
	        	if(row[r]>-1 && !retval.contains(row[r], false) )
	        		retval.add(row[r]);
	        }
		}
		
		return retval;
	}
	
	public int randomCandidate(){		
		return numbersAvailable.random();
	}
	
	/*
	 * Candidates are the distinct values of the grid, without the values 9 to 12.
	 */
	public void buildCandidates(){
		numbersAvailable = distinctValues();
		for (int i = 9; i <= 12; i++) {
			// Removal by identity still matches 9 to 12, because autoboxing reuses cached Integer
			// objects for small values.
			numbersAvailable.removeValue(i, true);
		}
	}

	/**
	 * Collects the distinct non-negative values of the rows; the result is not kept.
	 */
	public void collectDistinct() {

		Array<Integer> dist = new Array<Integer>();
		for (int i = 0; i < rows.size; i++) {
			int[] row = rows.get(i);
	        for(int r=0; r<row.length; r++){
	        	if(row[r]>-1 && !dist.contains(row[r], false) )
	        		dist.add(row[r]);
	        }
		}
	}
	
}
