/*
 * Maps one row of string values onto a new instance of an ORMLite-mapped class. It uses a
 * TableInfo built from the app's DatabaseHelper to find each column's field and convert its text.
 */
package com.fenvatia.scale.logic.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.table.TableInfo;
import com.fenvatia.scale.common.DatabaseHelper;

import java.sql.SQLException;

public class SimpleResultParse<T> implements ResultParse {
	private Context mContext;
	private TableInfo<T,?> tableInfo = null;
	
	public SimpleResultParse(Context context){
		this.mContext = context;
	}
	@SuppressWarnings("unchecked")
	private void checkTableInfo(Class<?> clazz) throws SQLException{
		// The TableInfo is built from the first class passed and reused afterwards, whatever clazz
		// later calls supply.
		if(tableInfo != null){
			return;
		}
		tableInfo = new TableInfo<T,Object>(DatabaseHelper.getHelper(mContext).getConnectionSource(), (BaseDaoImpl<T, Object>) DatabaseHelper.getHelper(mContext).getDao(clazz), (Class<T>) clazz);
	}
	@SuppressWarnings("unchecked")
	@Override
	public <T> T parseResult(Class<?> clazz, String[] columns, String[] result) throws SQLException {
		checkTableInfo(clazz);
		T r = (T) tableInfo.createObject();
		for(int i = 0;i < columns.length;i++){
			// Column names without a matching value are skipped, so their fields stay as
			// createObject left them.
			if( i >= result.length){
				continue;
			}
			FieldType fieldType = tableInfo.getFieldTypeByColumnName(columns[i]);
			fieldType.assignField(r, fieldType.convertStringToJavaField(result[i], i), false, (ObjectCache) null);
		}
		return r;
	}
	

}
