package com.briralin.onesevenjob.event;

/**
 * 未读数通知
 */

public class UnreadReFresh {
}
