/*
 * Wraps one reflected sender method and decodes a hex reply string into the class named by that
 * method's generic return type argument. decodeNew finds that class through createClassByMethod.
 * When the method carries @WatchReturn with returnType 1, it splits the payload into fixed-size
 * records; otherwise it fills a single instance. Both paths skip the first 8 characters of the
 * reply, and decodeField1 copies substrings into fields by their @ByteIndex offsets. Any exception
 * is logged, and the MtkResult is returned with result still null, so callers never see the
 * exception.
 */
package com.jalrarel.protocol;

import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class MTKSenderMethod<R,T> {

    final Annotation[] methodAnnotations;
    Class daoClass;
    Method method ;
    String sql;
    Type methodType;
    Class entitie ;
    MTKRxManager mtkManager;

    MTKSenderMethod(Class<?> daoClass, MTKRxManager mtkManager, Method method){
        this.methodAnnotations = method.getAnnotations();
        this.mtkManager = mtkManager;
        this.daoClass = daoClass;
        this.method = method;
        // The generic return type is what createClassByMethod later inspects to pick the decoded
        // class.
        methodType = method.getGenericReturnType();
        Logger.debug("bledata","methodtype:"+methodType);
    }

    /**
     * res is a hex string; an MtkResult with null result comes back when the return type has no
     * type argument.
     */
    public MtkResult decodeNew(IMTKCall mtkCall, Object[] params, String res){
        MtkResult<T> result = new MtkResult<>();
        try {
            Class resultClass = createClassByMethod();
            if(resultClass==null){
                return result;
            }
            WatchReturn watchReturn = method.getAnnotation(WatchReturn.class);
            if(watchReturn!=null&&watchReturn.returnType()==1){
                int sizeStartIndex = watchReturn.sizeStartIndex();
                // Replies of 10 characters or fewer yield an empty result without trying to read a
                // count.
                if(res.length()<=10){
                    return result;
                }
                Logger.debug("mtk","解析 return type == 1 数据");
                // The record count is the sizeStartIndex characters after the 8 skipped ones, read
                // as hex; e.g. sizeStartIndex 2 and "AABBCCDD03..." give "03" = 3 records.
                String resSize = res.substring(8,sizeStartIndex+8);
                int size = Integer.parseInt(resSize,16);
                String sourceres = res.substring(sizeStartIndex+8,res.length());
                Logger.debug("mtk","解析 sourceres 数据:"+sourceres);
                int splitLen = watchReturn.splitLength();
                // maxNum is how many whole records the remaining text holds, and the count is
                // capped at it; e.g. 50 characters with splitLength 12 gives 4, so a declared
                // count of 6 decodes only 4. A splitLength of 0 throws ArithmeticException, which
                // the catch below logs.
                int maxNum = sourceres.length()/splitLen;
                ArrayList resultList = new ArrayList();
                if(size>=maxNum){
                   size = maxNum;
                }
                //解析不知道长度多少的数据
                for (int i=0;i<size;i++){
                    // Record i covers characters i*splitLen up to (i+1)*splitLen, so @ByteIndex
                    // offsets in the result class count from the start of each record.
                    int startIndex = i*splitLen;
                    String detail = sourceres.substring(startIndex,(i+1)*splitLen);

                    // The result class needs a public no-argument constructor; otherwise
                    // getConstructor throws and the generic catch logs it.
                    Object objItem = resultClass.getConstructor().newInstance();
                    Field[] fields = objItem.getClass().getDeclaredFields();
                    decodeField1(fields,objItem,detail);
                    resultList.add(objItem);
                }
                //把解析结构set进result对象
                result.result = (T)resultList;
            }else{
                int resSize = res.length();
                Logger.debug("mtk","解析 return type == 0 数据"+res+" end:"+resSize+" startnum:8");
                // A reply with nothing past the 8 skipped characters still yields a fresh,
                // unfilled instance rather than a null result.
                if(8>=resSize){
                    Logger.error("mtk","error error 解析 type == 0 数据异常，res:"+res);
                    Object objItem = resultClass.getConstructor().newInstance();
                    result.result = (T)objItem;
                }else{
                    // Field offsets here count from just after the 8-character header.
                    String detail = res.substring(8,resSize);
                    Object objItem = resultClass.getConstructor().newInstance();
                    Field[] fields = objItem.getClass().getDeclaredFields();
                    decodeField1(fields,objItem,detail);
                    result.result = (T)objItem;
                }

            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger.error("mtk","解析 InstantiationException:"+e.getStackTrace().toString());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Logger.error("mtk","解析 InvocationTargetException:"+e.getStackTrace().toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.error("mtk","解析 IllegalAccessException:"+e.getStackTrace().toString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.error("mtk","解析 ClassNotFoundException:"+e.getStackTrace().toString());
        } catch (Exception e){
            e.printStackTrace();
            Logger.error("mtk","解析 Exception:"+e.getStackTrace().toString());
        }
        return result;
    }


    /**
     * For w<RespInfo> the argument prints as "class com.jalrarel.protocol.bean.RespInfo", and the
     * prefix is stripped. For a nested List<X>, the text between the last '<' and the first '>' is
     * used. Returns null when the return type has no type arguments.
     */
    private Class createClassByMethod() throws ClassNotFoundException {
        Type resultClass = method.getGenericReturnType();
        if(resultClass instanceof ParameterizedType){
            ParameterizedType type = (ParameterizedType) resultClass;
            Type[] types = type.getActualTypeArguments();
            if(types.length>0){
                String name = types[0].toString();
                Logger.debug("mtk","createClassByMethod 解析类型"+name);
                if(name.startsWith("class")){//class com.jalrarel.protocol.bean.RespInfo
                    name = name.substring("class".length(),name.length()).trim();
                }else if(name.contains("<")&&name.contains(">")){//List<com.dd.yy.xxoo>
                    if(name.contains("list")){


                    }
                    name = name.substring(name.lastIndexOf("<")+1,name.indexOf(">"));
                }
               // Class.forName uses the caller's class loader; a name it cannot find throws
               // ClassNotFoundException into decodeNew's catch.
               return Class.forName(name);
            }
        }
        return null;
    }

    /**
     * Only acts on text starting with "0D" that is at least 12 characters long. After dropping
     * those two characters, the next two hex characters become cmd and the following four a length
     * that bounds the return-code span.
     */
    private void handleHeard(MtkResult result,String res){
        if(res.startsWith("0D")&&res.length()>=12){
            String ret = res.substring(2,res.length());
            String cmdIndex = ret.substring(0,2);
            //命令类型
            result.cmd = Integer.parseInt(cmdIndex,16);

            String lengthIndex = ret.substring(2,6);
            int index1 = Integer.parseInt(lengthIndex,16);
            // The return code spans characters 6 to index1*2-2 of the remaining text; e.g. a
            // length field of "0005" gives characters 6 to 8.
            String codeIndex = ret.substring(6,index1*2-2);
            int resCode = Integer.parseInt(codeIndex,16);
            //返回码
            result.code = resCode;
        }
    }

    private void decodeField1(Field[] fields,Object object,String res) throws IllegalAccessException {
        String fieldName;
        String methodName;
        int startIndex;
        int length;
        for (Field field: fields) {
            if(!field.isAccessible()){
                field.setAccessible(true);
            }
            fieldName = field.getName();
            methodName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);

            // The string form of the field's type decides the parse: "class java.lang.String",
            // boxed names like "class java.lang.Integer", or primitive names like "int".
            String fieldTypeStr = field.getGenericType().toString();

            ByteIndex byteIndex =field.getAnnotation(ByteIndex.class);
            if(byteIndex!=null){
                //起始字节
                 startIndex = byteIndex.startIndex();
                //长度
                 length = byteIndex.length();
                String resV = "";
                // A length of -1 takes everything from startIndex up to two characters before the
                // end; e.g. 20 characters and startIndex 10 give characters 10 to 18. If that span
                // is empty, resV stays "".
                if(length==-1){
                    int end = (res.length()-2);
                    if(end>startIndex){
                        resV = res.substring(startIndex,end);
                    }
                }else{
                    int end = (length+startIndex);
                    // A field running past the end is only logged; String fields then get "",
                    // while the numeric parses below throw NumberFormatException on "", ending
                    // decoding of this object.
                    if(end>res.length()){
                        Logger.debug("mtk","decodeField1 error res:"+" type:"+fieldTypeStr+" resource:"+res);
                    }else{
                        resV = res.substring(startIndex,end);
                        Logger.debug("mtk","decodeField1 res:"+resV+" type:"+fieldTypeStr+" startindex:"+startIndex+" end:"+end);
                    }
                }

                Logger.debug("bledata","decodeField1 res:"+resV+" type:"+fieldTypeStr);
                if(fieldTypeStr.equals("class java.lang.String")){
                   // decodeType 1 stores the hex text as is, and 2 passes it through
                   // ByteUtils.convertHexToString; any other value leaves the String field unset.
                   if(byteIndex.decodeType()==1){
                       field.set(object, resV);
                   }else if(byteIndex.decodeType()==2){
                       field.set(object, ByteUtils.convertHexToString(resV));
                   }

                }else if(fieldTypeStr.equals("class java.lang.Integer")||fieldTypeStr.equals("int")){
                    // Numeric fields are always read as hex whatever decodeType says; e.g. "00FF"
                    // becomes 255.
                    field.set(object, Integer.parseInt(resV,16));

                }else if(fieldTypeStr.equals("class java.lang.Long")||fieldTypeStr.equals("long")){
                    field.set(object, Long.parseLong(resV,16));
                }else if(fieldTypeStr.equals("float")){
                    // A float field gets the integer value of the hex text, with no fractional
                    // part.
                    float fl = Integer.valueOf(Integer.parseInt(resV,16));
                    field.set(object,fl);
                }
            }

        }
    }

}
