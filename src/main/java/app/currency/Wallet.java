package app.currency;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.main.GameData;

import ui.util.ActorUtils;

public class Wallet{

    /**
     * Every construction replaces instance, so the static always points at the newest wallet.
     */
    public static Wallet instance = new Wallet();    
     
    public int coins;
    public Array<Label> items;
    
    public Wallet(){
    	instance = this;
        // A new player starts with 1000 coins.
        this.coins = GameData.getInt("coin", 1000);
        this.items = new Array<Label>();
    }
       
    public void addItem(Label item){
    	items.add(item);
		ActorUtils.setTextScaled(item, ""+coins, 1f);
    }
    
    public boolean canAfford(int coins){
    	return this.coins >= coins;
    }
    
    public void addCoins(int amount){
    	this.coins+=amount;    
    	// Saved on every change, so the balance persists at once.
    	GameData.putInt("coin", this.coins);   	
    	refreshItems();    	
    }
    
    public void refreshItems(){
    	for (int i = items.size-1; i>=0; i--) {
    		Label item = items.get(i);
    		// Items whose getStage() is null are dropped before relabelling; iterating backwards keeps
    		// removal from skipping entries.
    		if(item.getStage() == null) {
    			items.removeValue(item, true);
    		}
		}
    	for (int i = items.size-1; i>=0; i--) {
    	    ActorUtils.setTextScaled(items.get(i), ""+coins, 1f);
		}
    }
    
   
}
