/*
 * Declares an empty class with no fields or methods.
 */
package com.jalrarel.protocol;

public class MtkSenderQueuer {

}
