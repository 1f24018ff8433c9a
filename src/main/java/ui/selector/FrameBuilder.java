package ui.selector;

import big.game.group.GameManager;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * 九宫格
 * 
 * Builds a frame of any size from an image whose centre rectangle (x, y, width, height, from
 * the image's top left) stretches while the corners keep their size and the edges stretch along
 * their length only.
 */
public class FrameBuilder {
	String image;
	float centerX;
	float centerY;
	float centerWidth;
	float centerHeight;

	public FrameBuilder(String image, float x, float y, float width, float height) {
		this.image = image;
		centerX = x;
		centerY = y;
		centerWidth = width;
		centerHeight = height;
	}

	/**
	 * A sprite of the given size holding the nine pieces of the image.
	 */
	public CCSprite getFinalSprite(CGSize size) {
		float scale = GameManager.defaultScale;
		// Loaded only to read the full size of the image.
		CCSprite source = CCSprite.sprite(image);
		float imageWidth = source.getContentSize().width;
		float imageHeight = source.getContentSize().height;
		// The returned sprite draws nothing itself; the pieces are its children.
		CCSprite frame = CCSprite.sprite(image);
		frame.setTextureRect(CGRect.make(0, 0, 0, 0));
		frame.setContentSize(CGSize.make(size.width, size.height));

		float[] srcX = { 0, centerX, centerX + centerWidth };
		// The right edge is whatever is left of the image: a 100-wide image with the centre at 30
		// and 40 wide leaves 30.
		float[] srcW = { centerX, centerWidth, imageWidth - centerX - centerWidth };
		float right = srcW[2];
		float[] dstX = { 0, centerX, size.width - right };
		// The middle column fills the rest: a 200-wide frame with those edges gives 200 - 30 - 30
		// = 140.
		float[] dstW = { centerX, size.width - centerX - right, right };
		// Rows from the top of the image; the top row goes to the top of the frame.
		float[] srcY = { 0, centerY, centerY + centerHeight };
		float[] srcH = { centerY, centerHeight, imageHeight - centerY - centerHeight };
		float bottom = srcH[2];
		// Frame y runs up from the bottom, so the top row starts at the height minus the height of
		// the top edge.
		float[] dstY = { size.height - centerY, bottom, 0 };
		float[] dstH = { centerY, size.height - centerY - bottom, bottom };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				// Pieces with no source or no room are skipped, which also keeps the divisions
				// below off zero; a frame narrower than its two edges loses its middle column.
				if (srcW[col] <= 0 || srcH[row] <= 0 || dstW[col] <= 0 || dstH[row] <= 0)
					continue;
				CCSprite piece = CCSprite.sprite(image);
				piece.setTextureRect(CGRect.make(srcX[col], srcY[row], srcW[col], srcH[row]));
				piece.setAnchorPoint(CGPoint.ccp(0, 0));
				// Positions are scaled by defaultScale; the pieces are sized by the stretch ratio
				// alone.
				piece.setPosition(CGPoint.ccp(dstX[col] * scale, dstY[row] * scale));
				piece.setScaleX(dstW[col] / srcW[col]);
				piece.setScaleY(dstH[row] / srcH[row]);
				frame.addChild(piece);
			}
		}
		return frame;
	}
}
