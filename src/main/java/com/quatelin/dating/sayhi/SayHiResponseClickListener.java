/*
 * Called with a tapped response row's list position and its item.
 */
package com.quatelin.dating.sayhi;

import com.quatelin.request.item.SayHiResponseItem;

public interface SayHiResponseClickListener {
    void onResponseClick(int postion, SayHiResponseItem sayHi);
}
