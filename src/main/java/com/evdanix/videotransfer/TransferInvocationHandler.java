/*
 * Forwards every call made on a dynamic proxy to the wrapped target by reflection, so callers
 * never see an exception from the call. If the call fails for any reason, including a null target,
 * the stack trace is printed and a default is returned based on the method's declared return type.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TransferInvocationHandler implements InvocationHandler {

    private Object target;

    public TransferInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            return method.invoke(target,args);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to a default value matching the return type
            String returnType = method.getReturnType().toString();
            // Class.toString() gives a bare name such as "int" for primitives but "class
            // java.lang.String" for classes, so some checks use equals and others contains; a void
            // method gives "void" and falls through to null.
            if (returnType.contains("double")||returnType.equals("float")||
                    returnType.equals("int")||returnType.equals("long")) {
                return 0;
            }else if (returnType.contains("String")){
                return "";
            }else if (returnType.contains("byte")){
                return (byte) 0;
            }else if (returnType.contains("Byte")){
                return new Byte("0");
            }else if (returnType.contains("boolean")){
                return false;
            }else if (returnType.contains("short")){
                return (short) 0;
            }else if (returnType.contains("char")){
                return '0';
            }else {
                return null;
            }
        }

    }
}
