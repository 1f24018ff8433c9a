/*
 * A Runnable that, when run, passes its stored data and extra strings to the receiver's postData,
 * so the call can be handed to a thread or executor.
 */
package big.game.group;

class PostDataTask implements Runnable {
        final BO1InstallReferrerReceiver receiver;
        private final String data;
        private final String extra;

        PostDataTask(BO1InstallReferrerReceiver receiver, String data, String extra) {
            this.receiver = receiver;
            this.data = data;
            this.extra = extra;
        }

        @Override
        public void run() {
            receiver.postData(data, extra);
        }
    }
