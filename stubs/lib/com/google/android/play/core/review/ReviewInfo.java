// Stand-in for Play in-app review (not the real library): the token of one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
