/*
 * Builds the level list from JSON text and then reorders it by chapter. loadLevels reads the
 * "levelData" platform setting, falling back to the bundled adventure.txt, and parses it into a
 * fresh shared instance. It parses the bundled file again if no level came out, then calls
 * applyLevelOrder. That method needs instance to be filled already, and it sets each level's
 * chapter and failed count from an order list before sorting each chapter's levels in place by
 * failed count.
 */
package app.level;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.Gdx;

import game.EventScreen;

import java.util.HashMap;
import java.util.Map;

import ze.gamegdx.Debug;

public class LevelLoader {

	public static Level lastLevel;

	public static LevelLoader instance;
	
	public Array<Level> levels = new Array<Level>();
	

	static public void parseLevels(String str){
				
		try{
			
			// Empty input returns before instance is touched, leaving any earlier list in place.
			if(str.equals("")) return;
			JsonValue jsonData = new JsonReader().parse(str);		
			
			instance = new LevelLoader();
			
			JsonValue levelsJson = jsonData.get("levels");
			
		    Array<int[]> rowsArray;

			for (int i=0; i<levelsJson.size; i++){
		    	JsonValue levelValue = levelsJson.get(i);
		    	
		    	rowsArray = new Array<int[]>();
		    	
			    	// A level's index is its position i in the array, not this value.
			    	levelValue.getInt("index");
			    	JsonValue rowsJson = levelValue.get("rows");
			    	
			    	for(int j=0; j<rowsJson.size; j++){
			    		int rowSize = rowsJson.get(j).size;
			    		int[] rowData = new int[rowSize];
			    		for(int r=0; r<rowSize; r++){			    			
			    			rowData[r] = rowsJson.get(j).getInt(r);
			    		}
			    		rowsArray.add(rowData);
			    	}
			    	
			    	
			    	float speed = 0f;		  
			    	// getFloat throws when the key is absent, so a level without "speed" keeps 0,
			    	// and the same holds for "time".
			    	try{
			    	speed = levelValue.getFloat("speed");
			    	}catch(Exception e){
			    		
			    	}
			    	
			    	int time = 0;
			    	
			    	try{
			    	time = levelValue.getInt("time");
			    	}catch(Exception e){
			    		
			    	}
			    	
			    	Level myLevel = new Level(i, rowsArray, speed, time);
			    	instance.levels.add(myLevel);			    	
		    	
		    }

	   }catch(Exception e){
		  e.printStackTrace();
		  // Nothing of malformed data is kept, so loadLevels falls back to the bundled file.
		  instance = new LevelLoader();
	   }
		
	}
	
	public static void applyLevelOrder() {
		JsonValue jsonData;
		JsonReader reader = new JsonReader();
		// An empty setting means the bundled order file is used instead.
		String levelOrder = EventScreen.getPlatform().getSetting("levelorder", "");
		if(levelOrder.equals("")) {
			jsonData = reader.parse(Gdx.files.internal("level/levelorder.json"));
		}
		else {
			jsonData = reader.parse(levelOrder);
			if(jsonData.has("enable")) {
				boolean enable = jsonData.getBoolean("enable");
				// An order with "enable" set to false leaves the level order exactly as parsed.
				if(!enable) {
					return;
				}
			}
		}
		Map<Integer, Array<Level>> chapterMap = new HashMap<Integer, Array<Level>>();
		int index, failed, chapter;
		JsonValue jsonValue;
		for (int i = 0; i < jsonData.size; i++) {
			jsonValue = jsonData.get(i);
			// Entries number levels from 1, while the list is indexed from 0.
			index = jsonValue.getInt("level") - 1;
			// A string value stands for no data, so failed becomes 0 and chapter becomes -1, and a
			// level with chapter -1 stays where it is.
			if(jsonValue.get("failed").isString()) failed = 0;
			else failed = jsonValue.getInt("failed");
			if(jsonValue.get("chapter").isString()) chapter = -1;
			else chapter = jsonValue.getInt("chapter");
			instance.levels.get(index).chapter = chapter;
			instance.levels.get(index).failed = failed;
			if(chapter == -1) continue;
			if(!chapterMap.containsKey(chapter)) {
				chapterMap.put(chapter, new Array<Level>());
			}
			chapterMap.get(chapter).add(instance.levels.get(index));
		}
		for (int chapterKey: chapterMap.keySet()) {
			Array<Level> chapterLevels = chapterMap.get(chapterKey);
			// The chapter's block starts at the index of its first-listed level, and its sorted
			// levels are written into consecutive slots from there. For example, levels 4, 5 and 6
			// with failed counts 3, 0 and 1 end up in slots 4 to 6 in the order 0, 1, 3.
			int startIndex = chapterLevels.get(0).index;
			chapterLevels.sort(Level.FAILED_ORDER);
			for (int j = 0; j < chapterLevels.size; j++) {
				// Removing and then inserting at the same position replaces that slot without
				// shifting the rest of the list.
				instance.levels.removeIndex(startIndex + j);
				instance.levels.insert(startIndex + j, chapterLevels.get(j));
			}
		}
		for (int i = 0; i < instance.levels.size; i++) {
			Debug.log("level", i + " " + instance.levels.get(i).order + " " + instance.levels.get(i).failed);
		}
	}

	public static void loadLevels(){
		String str = Gdx.files.internal("level/adventure.txt").readString();
		
		// The bundled text is also the default, so a missing setting behaves like the bundled
		// file.
		String data = EventScreen.getPlatform().getSetting("levelData", str);
		
		if(!data.equals("")) {
			str = data;
		}
		
		parseLevels(str);
		
		// Malformed data leaves an empty list after parsing, which triggers this reload from the
		// bundled file.
		if(instance.levels.size==0){
			parseLevels(Gdx.files.internal("level/adventure.txt").readString());
		}
		applyLevelOrder();
	}
	
}
