/* Stand-in for the Facebook SDK (sign-in, sharing and app events are not rebuilt): a sign-in or a
 * share hands the activity an intent to start for a result; the result intent, supplied by whoever
 * plays the user, comes back through CallbackManager. */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
