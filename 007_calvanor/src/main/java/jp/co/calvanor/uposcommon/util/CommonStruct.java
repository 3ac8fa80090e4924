/*
 * Base class whose toString, hashCode, equals and clone work by reflection over the subclass's
 * public no-argument get methods; clone also pairs each getter with the set method that has the
 * same suffix. A subclass takes part simply by exposing getX and setX pairs, plus a public
 * no-argument constructor for clone. Reflection errors are swallowed: toString and hashCode return
 * what they have built so far, equals reports false, and clone returns a partly filled copy or
 * null.
 */
package jp.co.calvanor.uposcommon.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 利用する構造体のベースクラス
 */

public class CommonStruct {

    /**
     * コンストラクタ
     */
    public CommonStruct() {
    }

    public String toString() {
	StringBuffer strRet = new StringBuffer("{");

	// getMethods includes inherited public methods such as getClass and returns them in no fixed
	// order, so the order of fields in the text may vary.
	Method[] objMethods = getClass().getMethods();
	try {
	    for (int i = 0; i < objMethods.length; i++) {
		if ((objMethods[i].getParameterTypes().length != 0) || (!(objMethods[i].getName().startsWith("get")))) {
		    continue;
		}

		Class clsRet = objMethods[i].getReturnType();
		// Only getters returning a primitive or String are printed, and primitive results arrive
		// boxed from invoke; getClass and other getters that return objects are skipped.
		if (clsRet.getClass().isArray()
			|| (!(clsRet.isPrimitive()) && (!(clsRet.equals(String.class)) || (clsRet
				.equals(Void.class))))) {
		    continue;
		}

		// Each entry is written as Name=value followed by a comma, so one field gives {Xyz=5,}. A
		// getter that throws, or a null String result, ends the loop through the catch below and
		// keeps what was appended so far.
		Object objRet = objMethods[i].invoke(this, (Object[]) null);
		strRet.append(objMethods[i].getName().substring(3));
		strRet.append('=');
		strRet.append(objRet.toString());
		strRet.append(',');
	    }
	}
	// 実行時のエラーはこの関数では考えられない為、飲み込む
	catch (Throwable e) {

	}

	strRet.append('}');
	return strRet.toString();
    }
    /**
     * オーバーライドしておりこのメソッドでハッシュコード作成
     * @return ハッシュコード
     */
    public int hashCode() {
	// Adds up the hash codes of the same getter results that toString prints and masks the sum to
	// 31 bits after each addition, so it stays non-negative; for example, hashes 5 and 7 give 12.
	long lHashCode = 0x00;
	Method[] objMethods = getClass().getMethods();
	try {
	    for (int i = 0; i < objMethods.length; i++) {
		if ((objMethods[i].getParameterTypes().length != 0) || (!(objMethods[i].getName().startsWith("get")))) {
		    continue;
		}
		Class clsRet = objMethods[i].getReturnType();
		// クラスタイプをきめる
		if (clsRet.getClass().isArray() || (!(clsRet.isPrimitive()) && (!(clsRet.equals(String.class))))) {
		    continue;
		}
		Object objRet = objMethods[i].invoke(this, (Object[]) null);
		lHashCode += objRet.hashCode();
		// 符号ビットは利用しない
		lHashCode &= 0X7FFFFFFF;
		
	    }
	}
	catch (Throwable e) {
	    // 飲み込む
	}
	return (int) lHashCode;
    }
    /**
     * オーバーライドしておりこのメソッドでイコールチェック
     * 自身のインスタンス、objectを含有し、イコール判定をする。
     * @param object 検査対象のコンストラクト
     * @return 判定結果
     */
    public boolean equals(Object object) { return this.equals(object, null); }
    
    /**
     * オーバーライドしておりこのメソッドでイコールチェック
     * 自身のインスタンス、objectを含有し、イコール判定をする。
     * @param object 検査対象のコンストラクト
     * @param astrIgnore 検査対象から除外するkeyリスト
     * @return 判定結果
     */
    protected boolean equals(Object object, String[] astrIgnore) {
		  Object ret_object;    // 呼び出し先の戻り
		  Object ret_this;      // 呼び出し元の戻り（比較先）
		  if (object == null) {
		      return false;
		  }
		
		  // The classes must match exactly, so the getter lists on both sides are identical.
		  if (!(getClass().equals(object.getClass()))) {
		      return false;
		  }
		  Method[] objMethods = object.getClass().getMethods();
		  try {
		      for (int i = 0; i < objMethods.length; i++) {
		           // 引数がないgetterのみ検査
		           if ((objMethods[i].getParameterTypes().length != 0) || (!(objMethods[i].getName().startsWith("get")))) {
		               continue;
		           }
		           // 無視リストに含まれるものは実行せず次へ
		           if ((astrIgnore != null) && (astrIgnore.length != 0)) {
		               boolean bIgnore = false;
		               for (int j = 0; j < astrIgnore.length; j++) {
		                   if (!objMethods[i].getName().equals("get" + astrIgnore[j])) {
		                       continue;
		                   } else {
		                       bIgnore = true;
		                       break;
		                   }
		               }
		               if (bIgnore) {
		                   continue;
		               }
		           }
		           // 戻り値取得
		           ret_object = objMethods[i].invoke(object, (Object[]) null);     // 呼び出し先の戻り
		           ret_this   = objMethods[i].invoke(this, (Object[]) null);       // 呼び出し元の戻り（比較先）
		           // どちらもnullは無視
		           if ((ret_object == null) && (ret_this == null)) {
		               continue;
		           }
		           // 片方のみnullは不一致
		           if ((ret_object == null) || (ret_this == null)) {
		               return false;
		           }
		           // Arrays are compared by content: object arrays with Arrays.equals, and
		           // primitive arrays through the Arrays.equals overload for that exact array
		           // type.
		           if (ret_object.getClass().isArray()) {
		        	   // 配列の時は値チェックも
		        	   // Object配列
		        	  if (ret_object instanceof Object[]) {
		        		  if (!(java.util.Arrays.equals((Object[])ret_object, (Object[])ret_this))) {
		        			  return false;
		        		  }
		        	   // 通常のPrimitive配列
		        	  } else {
		                   Class[] aclsParamTypes 
		                       = { ret_object.getClass(), ret_object.getClass() };
		                   Method method = Arrays.class.getMethod("equals", aclsParamTypes );
		                   Object[] aobjParamValues = { ret_object, ret_this }; 
		                   Boolean ret = (Boolean) method.invoke( null, aobjParamValues );
		                   if (!ret) {
		                       return false;
		                   }
		        	  }
		           } else if (!(ret_this.equals(ret_object))) {
		              return false;
		           }
		      }
		      // 正常
		      return true;
		  }
		  // 飲み込む
		  catch (Throwable th) {        // 実行時のエラーはこの関数では考えられない為、飲み込む
		      return false;
		  }
	}

    /** 
     * クローン
     * @return Object obje
     */
    public Object clone() {
        Object objRet;
        try {
            // The copy is created with the no-argument constructor; if that fails, null is
            // returned.
            objRet = getClass().newInstance();
        } catch (Exception ex) {
            // 例外を飲み込む
            return null;
        }
        Method[] objMethods = getClass().getMethods();
        Method  setterMethod;
        try {
            for (int i = 0; i < objMethods.length; i++) {
                if ((objMethods[i].getParameterTypes().length != 0) || (!(objMethods[i].getName().startsWith("get")))) {
                    continue;
                }
                Object ret_object = null;       // 呼び出し先の戻り
                try {
                    ret_object = objMethods[i].invoke(this, (Object[]) null);     // 呼び出し元の戻り
                } catch (Exception ex) {
                    // 例外を飲み込む
                    continue;
                }
                Class[] p1 = new Class[1];
                try {
                    p1[0] = objMethods[i].getReturnType();
                    // A value is copied only when a setter named set plus the same suffix takes
                    // exactly the getter's return type.
                    setterMethod = getClass().getMethod("set" + objMethods[i].getName().substring(3), p1);
                } catch (Exception ex) {
                    // 例外を飲み込む
                    continue;
                }
                Object[] p2 = new Object[1];
                // Arrays are copied into a new array of the same component type and length; other
                // values are passed on as the same reference.
                if (ret_object != null && ret_object.getClass().isArray()) {
                    int iArrayLength = java.lang.reflect.Array.getLength(ret_object);
                    Class orgClass = ret_object.getClass().getComponentType();
                    Object aObject = java.lang.reflect.Array.newInstance(orgClass, iArrayLength);
                    System.arraycopy(ret_object, 0, aObject, 0, iArrayLength);
                    p2[0] = aObject;
                } else {
                    p2[0] = ret_object;
                }
                // A setter that throws ends copying through the outer catch, and the partly filled
                // object is still returned.
                setterMethod.invoke(objRet, p2);
            }
        } catch (Throwable e) {
            // 飲み込む
        }
        return objRet;
    }


}
