// Stand-in for cocos2d-android's org.cocos2d.nodes.CCLabel.TextAlignment.
package p.a.h;

public enum f_2 {
    LEFT, CENTER
}
