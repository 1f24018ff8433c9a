/*
 * Runs on the UI thread and shows a message fetched by MessageFetchTask. Text with a ';' is first
 * split into the two RemoteDataLoader caches.
 */
package big.game.group;

class MessageDisplayTask implements Runnable {
  final MessageFetchTask fetchTask;
  private final String message;

  MessageDisplayTask(MessageFetchTask fetchTask, String message)
  {
      this.fetchTask = fetchTask;
      this.message = message;
  }

  public void run()
  {
      // String.split drops trailing empty parts, so "abc;def" takes this branch while "abc;" falls
      // through and is shown whole.
      if (this.message.split(";").length >= 2)
      {
        RemoteDataLoader.messageCache = this.message.split(";")[0];
        RemoteDataLoader.showCache = this.message.split(";")[1];
        GameManager.showNotifyMessage(72, RemoteDataLoader.messageCache, GameManager.currentScreen);
      }else{
    	  GameManager.showNotifyMessage(-1, this.message, GameManager.currentScreen);
      }
  }
}
