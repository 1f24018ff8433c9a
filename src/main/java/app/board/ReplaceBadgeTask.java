package app.board;

import big.game.group.GameManager;

import codec.StringDecoder;

import utils.NodeUtils;
import org.cocos2d.nodes.CCSprite;

class ReplaceBadgeTask implements Runnable {
  final BoardScreen boardScreen;

  ReplaceBadgeTask(BoardScreen boardScreen) {
    this.boardScreen = boardScreen;
  }

  @Override
  public void run() {
    // the badge uses a fixed tag so an older one can be removed before adding the new one
    NodeUtils.removeAllChildByTag(GameManager.rootLayer, 3189788, true);
    // Same tag is used on add below, so the removal above matches exactly this badge; changing one
    // value without the other leaves stale badges.
    CCSprite logo = CCSprite.sprite(StringDecoder.getInstance().decode("FwYZQhE2Ag8BAAwEDgoAC08dQAM="));
    logo.setAnchorPoint(0, 0);
    // Anchor (0,0) plus this x puts the badge flush with the right screen edge at the bottom.
    logo.setPosition(GameManager.getWidth() - logo.getContentSize().width * GameManager.defaultScale, 0);
    GameManager.rootLayer.addChild(logo, 1, 3189788);
  }
}
