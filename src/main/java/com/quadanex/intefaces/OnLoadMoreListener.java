/*
 * Single no-argument callback; implementers decide what onLoadMore does when it is invoked.
 */
package com.quadanex.intefaces;

public interface OnLoadMoreListener {

    public void onLoadMore();
}
