/*
 * Holds one database result; getResult casts it, unchecked, to the caller's type.
 */
package com.fenvatia.scale.logic.db;

public class Result<T> {
   public T result;
   
   @SuppressWarnings("unchecked")
   <T> T getResult(){
	   return (T) result;
   }
}
