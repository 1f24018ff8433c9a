/*
 * Shows a progress bar and, once started, adds up frame time and passes the running total and the
 * timer's name to a listener on each tick. initView must run first, because setPercentage and
 * setViewVisible skip a null bar. start resets the total and re-registers the scheduled callback;
 * stop hides the node, unregisters it and resets the total.
 */
package app.board;

import codec.StringDecoder;
import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

public class CountdownView extends CCNode {
   float elapsed=0;
   protected CCProgressTimer progressBar=null;
   String timerName;
   ReadyTimerListener listener;
   public CountdownView(ReadyTimerListener listener,String name){
      this.timerName=name;
      this.listener=listener;
   }
   
   public CCProgressTimer getView(){
      return progressBar;
   }
   public void initView() {
      progressBar=CCProgressTimer.progress(StringDecoder.getInstance().decode("FA4EWisdDAMJCQcDDEseAAY="));
      progressBar.setType(2);
      progressBar.setAnchorPoint(0, 0);
      progressBar.setPosition(0,0);
      progressBar.setPercentage(100);
      addChild(progressBar);
   }

   public void setPercentage(float percentage) {
      if (progressBar!=null)progressBar.setPercentage(percentage);
      
   }

   public void setViewVisible(boolean visible) {
      if (progressBar!=null)progressBar.setVisible(visible);
   }
   public void start() {
      setVisible(true);
      elapsed=0;
      if (progressBar!=null) progressBar.setVisible(true);
      // Unscheduling first lets start run again without registering a second time.
      unschedule(StringDecoder.getInstance().decode("FwYASwY9DA0H"));
      schedule(StringDecoder.getInstance().decode("FwYASwY9DA0H"));
   }
   public void stop() {
      setVisible(false);
      unschedule(StringDecoder.getInstance().decode("FwYASwY9DA0H"));
      elapsed=0;
      
   }
   public void timerTick(float dt) {
      if (listener!=null){
         // Without a listener the total stays put; ticks of 0.5 and 0.25 report 0.5 and then 0.75.
         elapsed+=dt;
         listener.onReadyTimerTick(elapsed,timerName);
      }
   }
}
