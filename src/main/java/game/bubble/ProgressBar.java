package game.bubble;

import d.b.a.s.Texture;
import d.b.a.s.s.Batch;
import d.b.a.s.s.TextureRegion;
import d.b.a.w.a.Actor;

import ui.util.ActorUtils;

  public class ProgressBar extends Actor {
	  
  public Texture background;
  
  public Texture foreground;
  
  public float fill;
 
  
  @Override
  public void draw(Batch batch, float alpha){  	  
	    // The bar is drawn centred on the actor position.
	    batch.H(background, p0()-background.V()/2, r0()-background.S()/2, background.V(), background.S());	    
	    // The foreground is clipped, not scaled, so fill 0.5 shows the left half of the texture at
	    // its natural size.
	    batch.u(new TextureRegion(foreground, (int)(foreground.V()*fill), foreground.S()), p0()-foreground.V()/2, r0()-foreground.S()/2, foreground.V()*fill, foreground.S()); 
  };
  
  @Override
  public float getPrefWidth(){
	 return background.V();  
  }
  
  public void setFill(float fill){
	  // Only the upper bound is clamped; a negative fill gives a negative width.
	  this.fill = fill>1f ? 1f : fill;	  
  }
  
  public ProgressBar() {
	  super();
	  
	  this.background = ActorUtils.loadSprite("images/Bar_PointEmpty.png");
	  this.foreground = ActorUtils.loadSprite("images/Bar_PointFull_Yel.png");	  
  }
  
  public ProgressBar(String back, String fore){
	  // Names are resolved relative to images/.
	  this.background = ActorUtils.loadSprite("images/"+back);
	  this.foreground = ActorUtils.loadSprite("images/"+fore);		  
  }
 
}
