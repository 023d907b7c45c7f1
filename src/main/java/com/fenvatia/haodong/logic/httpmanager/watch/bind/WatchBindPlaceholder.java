/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.bind;

public class WatchBindPlaceholder {

}
