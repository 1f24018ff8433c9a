/*
 * Holds a photo slot that first shows a placeholder sprite loaded from the given path, then
 * replaces it with the cached photo once the photo cache can supply it. Because visit calls
 * onAppear after each draw pass, the cache is polled on every visit until the photo is found.
 * resetPhoto switches the slot to a new id: it restores the placeholder for the no-photo id, or
 * otherwise clears the slot so the next visit fetches the new photo.
 */
package big.game.group;

import app.blog.album.PhotoCacheManager;
import javax.microedition.khronos.opengles.GL10;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class PhotoContainerNode extends CCNode {
 
	public PhotoContainerNode(int photoId, String backPhoto) {
		this.photoId = photoId;
		photo = null;
		url = backPhoto;	
		if(url != null && url.length() > 0) {
			CCSprite placeholder = CCSprite.sprite(url);
			placeholder.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
			placeholder.setPosition(CGPoint.ccp(0, 0.0F));
			addChild(placeholder);
			setContentSize(placeholder.getContentSize());
		}
	}

	public void onAppear() {
    	// Neither -1 nor GameManager.noPhotoId ever triggers a lookup.
    	if(photoId != -1 && photoId != GameManager.noPhotoId) {
    		if(photo == null) {
    			photo = PhotoCacheManager.getInstance().findPhotoSprite(photoId, (byte)14);
    	        if(photo != null) {
    	    		removeAllChildren(true);
    		        photo.setAnchorPoint(CGPoint.ccp(0, 0));
    	    		photo.setPosition(CGPoint.ccp(0, 0));
    	    		addChild(photo);	          		
    	    		// Scales the photo to fill the container; for example, a 100x80 container and
    	    		// a 50x40 photo give a scale of 2 on both axes.
    	    		photo.setScaleX(getContentSize().width/photo.getContentSize().width);
    	    		photo.setScaleY(getContentSize().height/photo.getContentSize().height);
    	        } 	                		
    		}             		
    	}		
	}
	
	public void resetPhoto(int id) {
		if(photoId != id) {
			photoId = id;
			if(photoId == GameManager.noPhotoId) {
				removeAllChildren(true);	
				CCSprite placeholder = CCSprite.sprite(url);
				placeholder.setAnchorPoint(CGPoint.ccp(0, 0));
				placeholder.setPosition(CGPoint.ccp(0, 0));	
	    		// The placeholder is rescaled to the current content size, so it keeps any size
	    		// applied through setCSize.
	    		placeholder.setScaleX(getContentSize().width/placeholder.getContentSize().width);
	    		placeholder.setScaleY(getContentSize().height/placeholder.getContentSize().height);
				addChild(placeholder);							
			} else {
	    		removeAllChildren(true);
	    		// Clearing photo lets onAppear fetch the new id on the next visit.
	    		photo = null;
			}
		}
	}
	  
	public void setCSize(CGSize size) {
		CCNode firstChild = null;
		// Only the first child is rescaled; with no children, nothing changes, not even the
		// content size.
		if(getChildren().size() > 0) {
			firstChild = (CCNode)getChildren().get(0);

			if(firstChild != null) {
				firstChild.setScaleX(size.width/firstChild.getContentSize().width);
				firstChild.setScaleY(size.height/firstChild.getContentSize().height);
				
				setContentSize(size);
			} 
		}
	} 
	  
	@Override
	public void visit(GL10 gl10) { 
		super.visit(gl10);
	    // onAppear runs after the children are drawn, so a photo found here first appears on the
	    // following visit.
	    onAppear();
	}

	  int photoId;
	  String url;
	  CCSprite photo;
}
