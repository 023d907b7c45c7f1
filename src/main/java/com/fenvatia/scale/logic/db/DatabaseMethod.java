/*
 * Turns one DAO method into a database call. The constructor keeps the method's annotations and
 * takes the entity class from the DAO type's DatabaseName. toCall then runs the Call operation for
 * the first recognized annotation. For Query, getQuerySql rewrites named colon placeholders to
 * question marks, and the arguments go to Call.query as strings.
 */
package com.fenvatia.scale.logic.db;

import com.fenvatia.scale.logic.db.common.Count;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Delete;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.sql.SQLException;

public final class DatabaseMethod<R, T> {

    /**
     * toCall walks these in order, so when a method has several recognized annotations, the first
     * one decides the operation.
     */
    final Annotation[] methodAnnotations;
    DBManager    dbManager;
    Class               daoClass;
    Class               entitie;


    @SuppressWarnings("rawtypes")
	DatabaseMethod(Class<?> d, DBManager dbManager, Method m) {
    	
        this.methodAnnotations = m.getAnnotations();
        this.dbManager = dbManager;
        this.daoClass = d;
        // Throws IllegalArgumentException here when the DAO type has no DatabaseName.
        this.entitie = findEntitie(d);
    }
    
    public Class getEntitie() {
		return entitie;
	}

	@SuppressWarnings("rawtypes")
	public Result toCall(Call call,Object[] args) throws SQLException {

    	Result result = new Result();

        // Insert, Delete and Update read only args[0], and Count reads none; with no matching
        // annotation the result stays null.
        for (Annotation annotation : methodAnnotations) {
     	   if (annotation instanceof Insert) {
			   result.result = (T) (Object) call.insert(args[0]);
			   break;
		   } else if (annotation instanceof Delete) {
			   result.result = call.delete(args[0]);
			   break;
		   } else if (annotation instanceof Update) {
			   result.result = call.update(args[0]);
			   break;
		   } else if (annotation instanceof Count) {
			   result.result = (T) (Object) call.count();
			   break;
		   }else if (annotation instanceof Query) {
			   // each placeholder becomes "?", and its argument is bound as a parameter
			   String[] values = new String[args != null ? args.length : 0];
			   for (int j = 0; j < values.length; j++) values[j] = String.valueOf(args[j]);
			   result.result = (T) call.query(getQuerySql(args,((Query) annotation).value() ), values);
			   break;
		   }
		}
        
        return result;
    }
    

	private String getQuerySql(Object[] args, String sql){

		int index = 0;
		int i = 0;
		int argumentCount = args != null ? args.length : 0;
		String[] argument = new String[argumentCount];
		int[] starts = new int[argumentCount];
		// Placeholders match arguments by position, not by name, and the two counts must agree or
		// IllegalArgumentException is thrown. Example: "WHERE a = :a AND b = :b" with two
		// arguments records starts 10 and 21 and tokens ":a" and ":b".
		while(sql.indexOf(":",index) > 0)
		{
			if(i >= argumentCount)
			{
				throw new IllegalArgumentException("Argument Error");
			}
			int start = sql.indexOf(":", index);
			int end = start + 1;
			while (end < sql.length() && (Character.isLetterOrDigit(sql.charAt(end)) || sql.charAt(end) == '_')) end++;
			starts[i] = start;
			argument[i] = sql.substring(start, end);
			i++;
			index = end;
		}
		if( i != argumentCount)
		{
			throw new IllegalArgumentException("Argument Error index = " + i + " argumentCount " + argumentCount + " sql= " + sql);
		}

		// Working back from the last token keeps the earlier starts valid, giving "WHERE a = ? AND
		// b = ?".
		for(int j = argumentCount - 1;j >= 0;j--)
		{
			sql = sql.substring(0, starts[j]) + "?" + sql.substring(starts[j] + argument[j].length());
		}

		return sql;
	}

	@SuppressWarnings("rawtypes")
	private Class findEntitie(Class d){
    	for (Annotation annotation : d.getAnnotations()) {
			if(annotation instanceof DatabaseName)
			{
				return ((DatabaseName)annotation).entitie();
			}
		}
    	throw new IllegalArgumentException("DatabaseName Incorrect");
    }
}
