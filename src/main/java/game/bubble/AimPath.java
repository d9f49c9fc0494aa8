/*
 * Draws the aiming guide as a trail of pulsing dots. aimAt turns a touch point into an angle from
 * the cannon tip and rejects angles outside 20 to 160 degrees. computeSegments traces the bounce
 * path and cuts it at the first bubble it would hit, recording that bubble and its predicted
 * landing cell. draw then samples dots along the segments, and aimTo runs these steps in order.
 * When powerUps[3] is the selected power-up, only the first leg of the path is shown, with no hit
 * test.
 */
package game.bubble;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.main.AssetHelper;

import game.bubbles.BubbleGameScreen;
import game.bubbles.BubbleGameScreen.GameState;

import geom.bounce.BouncePaths;
import geom.bounce.LineEquation;
import geom.bounce.PointPair;
import geom.bounce.Quadratic;

public class AimPath extends Actor {	
	
	public static AimPath instance;
	public static TextureRegion dotTexture = AssetHelper.findGameRegion("dotView");

	/**
	 * pulse swings around 0 to 1 and drives the dot sizes, while aimAngle is in degrees.
	 */
	public float pulse = 0, aimAngle;
	public int pulseDir = 1;
	public Vector2 origin;
	public Vector2 touchPoint;
	/**
	 * Filled through BubbleGrid.recordPredictedCell during the hit search and cleared at the start
	 * of each segment computation.
	 */
	public Array<Vector2> predictedCells = new Array<Vector2>();
	public Bubble hitTarget = null;
	
	public Array<Vector2> path = new Array<Vector2>();
	
	public Array<PointPair> segments = new Array<PointPair>();
	
	public AimPath() {		
		AimPath.instance = this;
		setTouchable(Touchable.disabled);		
	}
	
	public void drawDot(Batch batch, TextureRegion dotTexture, Vector2 position, float scale) {
		// The dot is centred on position with its origin at the middle of the texture, so scaling
		// keeps it centred.
		batch.draw(dotTexture, 
				position.x - dotTexture.getRegionWidth() / 2, position.y - dotTexture.getRegionHeight() / 2, 
				dotTexture.getRegionWidth()/2, dotTexture.getRegionHeight()/2, 
				dotTexture.getRegionWidth(),
				dotTexture.getRegionHeight(), 
				scale, scale, 0);		
	}
	
	public final void drawDots(Batch batch) {
		// Nothing is drawn until a bubble is loaded, and the batch colour is restored afterwards
		// so later actors are not tinted.
		if(BubbleGameScreen.loadedBubbles[0] == null) return;
		Color c = batch.getColor();
		TextureRegion dot = dotTexture;
		if(BubbleGameScreen.instance.selectedPowerUp == null) batch.setColor(Bubble.colorsExtended[BubbleGameScreen.loadedBubbles[0].type]);		
		float dotScale = 1f;
		int dotNum = 0;
		for (int i = 0; i < segments.size; i++) {
			PointPair pair = segments.get(i);
			Array<Vector2> dots = sampleDots(pair.start, pair.end);		
			for (int j = 0; j < dots.size; j++) {
			  // Even and odd dots pulse in opposite phase. At pulse 0.25, even dots get 0.8 and
			  // odd dots 1.4, which become 0.16 and 0.28 after the 0.2 factor.
			  if(dotNum % 2 == 0) dotScale = MathUtils.lerp(0.5f, 1.7f, pulse);
			  else dotScale = MathUtils.lerp(0.5f, 1.7f, 1-pulse);
			  drawDot(batch, dot, dots.get(j), dotScale * 0.2f);
			  dotNum++;
			}
		}
		batch.setColor(c);
	}
	
	/**
	 * Steps 30 units at a time from start and keeps neither start nor any point at or past end, so
	 * a 100-unit segment gives points at 30, 60 and 90. Points stay hidden until the first one
	 * lies more than half a bubble from the cannon tip, and every point after that is kept.
	 */
	public Array<Vector2> sampleDots(Vector2 start, Vector2 end){
		Vector2 cannonTip = BubbleGameScreen.instance.getBottomCenter();
		Vector2 vec = new Vector2(end.x-start.x, end.y-start.y);
		float distance = end.dst(start);
		Array<Vector2> retval = new Array<Vector2>();
		
		vec.nor();
		vec.scl(30f);	

		boolean pastLauncher = false;
		Vector2 point = start;
		while(true){
		  
		  point = new Vector2(point.x + vec.x, point.y+vec.y);
		  
		  if(point.dst(start) >= distance){
			  break;
		  }
		  		  
		  //avoid drawing the dots which are close to the launcher position
		  if(!pastLauncher){
			  if(point.dst(cannonTip) > Bubble.bubbleSize/2f){
				  pastLauncher = true;
				  retval.add(point);
			  }
			  	
		  }else{
		    retval.add(point);
		  }
		}
		
		return retval;	
	}
	
	
	
	public Vector2 nearestPredictedCell(){	
       // Requires at least one segment, because peek on an empty array throws.
       return BubbleGrid.current.nearestCell(predictedCells, segments.peek().end);			
	}

	public void clearAim(){
		this.origin = null;
		// Since origin is cleared first, it is set again only if aiming at (0,0) yields an angle
		// in range, and force skips the canShoot check.
		aimAt(new Vector2(0f, 0f), true);	
		path.clear();
	}
	
	
	public void aimAt(Vector2 touchPoint, boolean force){
		
		if(!BubbleGameScreen.canShoot && !force) return;
		
	
		
		this.touchPoint = touchPoint;
		Vector2 cannonTip = BubbleGameScreen.instance.getBottomCenter();
		Vector2 vec = new Vector2(touchPoint.x-cannonTip.x, touchPoint.y-cannonTip.y);
		vec.nor();
		// atan2 gives degrees measured from the positive x axis, so straight up is 90.
		double angle = 180d*Math.atan2(vec.y, vec.x)/Math.PI;
		
		// A rejected angle keeps the previous origin and aimAngle, although touchPoint has already
		// been replaced.
		if(angle < 20 || angle > 160) {
			return;
		}
		
		this.origin = cannonTip;
		this.aimAngle = (float)angle;
		
		
	}
	
	public final void updatePulse(float delta) {
		// pulse moves at 1.8 per second and turns back only after leaving 0 to 1, so it can
		// overshoot by one frame's step.
		pulse += pulseDir * delta * 1.8f;

		if(pulse<0) pulseDir = 1;
		else if(pulse>1) pulseDir = -1;	
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		updatePulse(delta);
	}
	
	public void computeSegments(){	
		ItemButton powerUp = BubbleGameScreen.instance.selectedPowerUp;
		if(powerUp == BubbleGameScreen.instance.powerUps[3]) {
			computeShortSegments();
			return;
		};
		hitTarget = null;
		predictedCells.clear();
		Vector2 origin = this.origin;
		float aimAngle = this.aimAngle;
		
		segments.clear();
		if(origin==null || BubbleGameScreen.instance.state != GameState.PLAYING) return;
		
		
		// A touch within one bubble size of the cannon produces no guide.
		if(origin.dst(touchPoint) < Bubble.bubbleSize) return;
		
		path = BouncePaths.traceBounces(origin, aimAngle);		
		
		// follow the bounce path until a segment hits a bubble
		for (int i = 0; i < path.size-1; i++) {
			Vector2 p1 = path.get(i);
			Vector2 p2 = path.get(i+1);
			PointPair pair = new PointPair(p1, p2);
			segments.add(pair);			
			Vector2 hit = findHitTarget(pair, pair.start);
			if(hit!=null){
				pair.end = hit;
				break;
			}			
		}
	}
	
	public void computeShortSegments(){	
		predictedCells.clear();
		hitTarget = null;
		Vector2 origin = this.origin;
		float aimAngle = this.aimAngle;		
		segments.clear();
		if(origin==null || BubbleGameScreen.instance.state != GameState.PLAYING) return;
		
		
		if(origin.dst(touchPoint) < Bubble.bubbleSize) return;
		
		path = BouncePaths.traceBounces(origin, aimAngle);	
		if(path.size<2) return;
		
		// The loop runs once, so only the first leg from the cannon is shown.
		for (int i = 0; i < 1; i++) {
			Vector2 p1 = path.get(i);
			Vector2 p2 = path.get(i+1);
			PointPair pair = new PointPair(p1, p2);			
			segments.add(pair);			
		}
	}
	
	@Override
		public void draw(Batch batch, float parentAlpha) {
			drawDots(batch);
		}
	
	
	public Vector2 findHitTarget(PointPair segment, Vector2 origin){
		Vector2 retval = null;
		Bubble hitBubble = null;
		// Every occupied slot is tested, and the hit nearest origin that also has a predicted cell
		// wins, which makes the result independent of scan order.
		for (int i = 0; i < BubbleGrid.current.rows.size; i++) {
			BubbleRow row = BubbleGrid.current.rows.get(i);
			for (int j = 0; j < row.slots.length; j++) {
				Bubble bubble = row.slots[j];
				if(bubble == null) continue;	
				
				Array<Vector2> hits = collectHits(segment, bubble, origin);

				if(hits.size == 0) continue;				
				
				for (int k = 0; k < hits.size; k++) {
					Vector2 hit = hits.get(k);
					Vector2 gridPoint = BubbleGrid.predictCell(hit, bubble);
					
				    // Keeps the hit nearest the origin for which a cell is predicted.
				    if(hit != null && !BubbleGrid.isNoCell(gridPoint) && (retval == null || origin.dst(retval) > origin.dst(hit))){
						retval = hit;
						hitBubble = bubble;
					}
				}
				
			}
		}
		
		if(retval == null) return null;
		
		// This only records the predicted landing cell in predictedCells, which each aim update clears first.
		BubbleGrid.recordPredictedCell(retval, hitBubble);
		hitTarget = hitBubble;
		
	    return retval;
	}
	
	public PointPair reflectSegment(PointPair segment, Bubble bubble) {
		Vector2 center = bubble.getCenter();
		// The circle radius is widened by 30 percent, so a bubbleSize of 80 gives radius 52 and a
		// path that only grazes a bubble still counts as a hit.
		Quadratic bubbleQuadratic = Quadratic.circleEquation(center, Bubble.bubbleSize * 1.3f / 2);
		LineEquation segmentEquation = LineEquation.throughPoints(segment.start, segment.end);

		// Intersection points of the segment's line with the enlarged bubble circle
		return BouncePaths.intersectCircle(segmentEquation, bubbleQuadratic);
	}

	public Array<Vector2> collectHits(PointPair segment, Bubble bubble, Vector2 origin) {
		Array<Vector2> hits = new Array<Vector2>();
		// Only the given segment is ever in this list, so each bubble adds at most one hit, the
		// intersection point nearest origin.
		Array<PointPair> pairs = new Array<PointPair>();
		pairs.add(segment);
		
		for (int i = 0; i < pairs.size; i++) {
			PointPair pair = pairs.get(i);
			PointPair reflected = reflectSegment(pair, bubble);
            if(reflected!=null) hits.add(reflected.nearest(origin));
			
		}
		return hits;
	}
	
	
	public void aimTo(Vector2 point) {
		aimAt(point, false);
	    // The angle has to be updated before the segments are recomputed, and the power-up guides
	    // are refreshed only while a power-up is selected.
	    computeSegments();
		if(BubbleGameScreen.instance.selectedPowerUp != null) BubbleGameScreen.instance.updateAimGuides();
	}

}
