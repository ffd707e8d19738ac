/*
 * Names the two blocked mail actions: reading a mail and sending one.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

public enum BlockType {
    BLOCK_READ,
    BLOCK_SEND
}
