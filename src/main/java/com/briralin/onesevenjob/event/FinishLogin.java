/*
 * Has no fields or methods; an instance carries nothing but its type.
 */
package com.briralin.onesevenjob.event;

public class FinishLogin {
}
