package ui.selector;

import big.game.group.GameManager;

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
	public p.a.h.j_2 getFinalSprite(p.a.m.f_2 size) {
		float scale = GameManager.defaultScale;
		p.a.h.j_2 source = p.a.h.j_2.sprite(image);
		float imageWidth = source.getContentSize().a;
		float imageHeight = source.getContentSize().b;
		// The returned sprite draws nothing itself; the pieces are its children.
		p.a.h.j_2 frame = p.a.h.j_2.sprite(image);
		frame.setTextureRect(p.a.m.d_2.make(0, 0, 0, 0));
		frame.setContentSize(p.a.m.f_2.make(size.a, size.b));

		float[] srcX = { 0, centerX, centerX + centerWidth };
		float[] srcW = { centerX, centerWidth, imageWidth - centerX - centerWidth };
		float right = srcW[2];
		float[] dstX = { 0, centerX, size.a - right };
		float[] dstW = { centerX, size.a - centerX - right, right };
		// Rows from the top of the image; the top row goes to the top of the frame.
		float[] srcY = { 0, centerY, centerY + centerHeight };
		float[] srcH = { centerY, centerHeight, imageHeight - centerY - centerHeight };
		float bottom = srcH[2];
		float[] dstY = { size.b - centerY, bottom, 0 };
		float[] dstH = { centerY, size.b - centerY - bottom, bottom };
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				if (srcW[col] <= 0 || srcH[row] <= 0 || dstW[col] <= 0 || dstH[row] <= 0)
					continue;
				p.a.h.j_2 piece = p.a.h.j_2.sprite(image);
				piece.setTextureRect(p.a.m.d_2.make(srcX[col], srcY[row], srcW[col], srcH[row]));
				piece.setAnchorPoint(p.a.m.c_2.ccp(0, 0));
				piece.setPosition(p.a.m.c_2.ccp(dstX[col] * scale, dstY[row] * scale));
				piece.setScaleX(dstW[col] / srcW[col]);
				piece.setScaleY(dstH[row] / srcH[row]);
				frame.addChild(piece);
			}
		}
		return frame;
	}
}
