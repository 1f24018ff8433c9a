package big.game.group;

import app.blog.album.PhotoCacheManager;
import javax.microedition.khronos.opengles.GL10;

public class PhotoContainerNode extends p.a.h.h_2 {
 
	/**
	 * Shows the backPhoto sprite as a placeholder and swaps in the cached photo once the cache has
	 * it. The content size comes from the placeholder, so an empty backPhoto leaves the size
	 * unset.
	 */
	public PhotoContainerNode(int idx, String backPhoto) {
		this.photoId = idx;
		photo = null;
		url = backPhoto;	
		if(url != null && url.length() > 0) {
			p.a.h.j_2 sp = p.a.h.j_2.sprite(url);
			sp.setAnchorPoint(p.a.m.c_2.ccp(0.0F, 0.0F));
			sp.setPosition(p.a.m.c_2.ccp(0, 0.0F));
			addChild(sp);
			setContentSize(sp.getContentSize());
		}
	}

	public void onAppear() {
    	// Both -1 and the reset counter mean the placeholder stays.
    	if(photoId != -1 && photoId != GameManager.resetCounter) {
    		if(photo == null) {
    			photo = PhotoCacheManager.getInstance().findCPhoto(photoId, (byte)14);
    	        if(photo != null) {
    	    		removeAllChildren(true);
    		        photo.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
    	    		photo.setPosition(p.a.m.c_2.ccp(0, 0));
    	    		addChild(photo);	          		
    	    		// The photo is scaled to fill the frame. For example, a frame 100 wide and a
    	    		// photo 50 wide give a scale of 2.
    	    		photo.setScaleX(getContentSize().a/photo.getContentSize().a);
    	    		photo.setScaleY(getContentSize().b/photo.getContentSize().b);
    	        } 	                		
    		}             		
    	}		
	}
	
	public void resetPhoto(int id) {
		// Nothing happens when the id is unchanged.
		if(photoId != id) {
			photoId = id;
			if(photoId == GameManager.resetCounter) {
				removeAllChildren(true);	
				p.a.h.j_2 s = p.a.h.j_2.sprite(url);
				s.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
				s.setPosition(p.a.m.c_2.ccp(0, 0));	
	    		s.setScaleX(getContentSize().a/s.getContentSize().a);
	    		s.setScaleY(getContentSize().b/s.getContentSize().b);
				addChild(s);							
			} else {
	    		removeAllChildren(true);
	    		// Clearing photo makes the next visit look up the new id.
	    		photo = null;
			}
		}
	}
	  
	public void setCSize(p.a.m.f_2 size) {
		p.a.h.h_2 sp = null;
		if(getChildren().size() > 0) {
			sp = (p.a.h.h_2)getChildren().get(0);

			if(sp != null) {
				sp.setScaleX(size.a/sp.getContentSize().a);
				sp.setScaleY(size.b/sp.getContentSize().b);
				
				setContentSize(size);
			} 
		}
	} 
	  
	@Override
	public void visit(GL10 gl10) { 
		// Every draw retries the lookup, so the photo shows as soon as the cache has it.
		super.visit(gl10);
	    onAppear();
	}

	  int photoId;
	  String url;
	  p.a.h.j_2 photo;
}
