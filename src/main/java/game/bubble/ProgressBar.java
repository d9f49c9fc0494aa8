/*
 * Draws a horizontal bar with a background texture centred on the actor's position and a
 * foreground cropped from its left edge to the fill fraction. The textures come either from two
 * fixed images or from names given under images/.
 */
package game.bubble;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import ui.util.ActorUtils;

  public class ProgressBar extends Actor {
	  
  public Texture background;
  
  public Texture foreground;
  
  public float fill;
 
  
  @Override
  public void draw(Batch batch, float alpha){  	  
	    batch.draw(background, getX()-background.getWidth()/2, getY()-background.getHeight()/2, background.getWidth(), background.getHeight());	    
	    // The crop width is (int)(width*fill), so a 200-pixel foreground at fill 0.35 draws a
	    // 70-pixel region, and the bar grows rightward from the same left edge as the full
	    // texture.
	    batch.draw(new TextureRegion(foreground, (int)(foreground.getWidth()*fill), foreground.getHeight()), getX()-foreground.getWidth()/2, getY()-foreground.getHeight()/2, foreground.getWidth()*fill, foreground.getHeight()); 
  };
  
  public float getPrefWidth(){
	 // The preferred width follows the background texture, not the fill.
	 return background.getWidth();  
  }
  
  public void setFill(float fill){
	  // Values above 1 become 1, so the foreground never draws wider than its texture.
	  this.fill = fill>1f ? 1f : fill;	  
  }
  
  public ProgressBar() {
	  super();
	  
	  this.background = ActorUtils.loadTexture("images/Bar_PointEmpty.png");
	  this.foreground = ActorUtils.loadTexture("images/Bar_PointFull_Yel.png");	  
  }
  
  public ProgressBar(String back, String fore){
	  this.background = ActorUtils.loadTexture("images/"+back);
	  this.foreground = ActorUtils.loadTexture("images/"+fore);		  
  }
 
}
