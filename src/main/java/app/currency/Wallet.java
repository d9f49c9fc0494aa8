/*
 * Holds the player's coin balance and keeps every registered label showing it. The balance is read
 * from GameData under "coin", defaulting to 1000, and addCoins writes it back before refreshing
 * the labels. The constructor reassigns the static instance, so the Wallet built last is the one
 * reached through it.
 */
package app.currency;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.main.GameData;

import ui.util.ActorUtils;

public class Wallet{

    public static Wallet instance = new Wallet();    
     
    public int coins;
    public Array<Label> coinLabels;
    
    public Wallet(){
    	// Any later construction replaces the shared instance, so labels registered on an older
    	// Wallet stop being refreshed through it.
    	instance = this;
        this.coins = GameData.getInt("coin", 1000);
        this.coinLabels = new Array<Label>();
    }
       
    public void addCoinLabel(Label label){
    	coinLabels.add(label);
		// A new label shows the current balance at once instead of waiting for the next change.
		ActorUtils.setTextScaled(label, ""+coins, 1f);
    }
    
    public boolean canAfford(int coins){
    	// An equal balance counts as affordable, so 50 coins can pay a price of 50.
    	return this.coins >= coins;
    }
    
    public void addCoins(int amount){
    	// A negative amount spends coins, and the new total is saved before the labels are
    	// redrawn.
    	this.coins+=amount;    
    	GameData.putInt("coin", this.coins);   	
    	refreshCoinLabels();    	
    }
    
    public void refreshCoinLabels(){
    	for (int i = coinLabels.size-1; i>=0; i--) {
    		Label label = coinLabels.get(i);
    		// Labels whose getStage() is null are dropped before relabelling; iterating backwards keeps
    		// removal from skipping entries.
    		if(label.getStage() == null) {
    			coinLabels.removeValue(label, true);
    		}
		}
    	for (int i = coinLabels.size-1; i>=0; i--) {
    	    ActorUtils.setTextScaled(coinLabels.get(i), ""+coins, 1f);
		}
    }
    
   
}
