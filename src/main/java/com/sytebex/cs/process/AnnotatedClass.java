/*
 * Collects the Task-annotated methods of one class and turns them into the source of a companion
 * class, named after it with a FuncManager suffix, in the same package. The processor creates one
 * instance per enclosing class, adds a FunctionClass for each annotated method through addMethod,
 * then calls generateMethodbuilder to get the JavaFile it writes. The generated class implements
 * IFunction, holds a HashMap from string keys to Function objects, fills it in init and returns it
 * from getFunctionMap.
 */
package com.sytebex.cs.process;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;

import static javax.lang.model.element.Modifier.FINAL;
import static javax.lang.model.element.Modifier.PRIVATE;
import static javax.lang.model.element.Modifier.PUBLIC;

public class AnnotatedClass {
    public TypeElement mClassElement;
    /**
     * Methods in the order they were added; each becomes one put statement in the generated init.
     */
    public List<FunctionClass> mMethods;
    public Elements mElementUtils;
    public AnnotatedClass(TypeElement classElement, Elements utils) {
        this.mClassElement = classElement;
        this.mMethods = new ArrayList<>();
        this.mElementUtils = utils;
    }

    public void addMethod(FunctionClass method) {
        mMethods.add(method);
    }

    public String getFullClassName() {
        return mClassElement.getQualifiedName().toString();
    }

    public JavaFile generateMethodbuilder() {
        //field
        ClassName mMap =ClassName.get("java.util","Map");
        ClassName mHashMap =ClassName.get("java.util","HashMap");
        // The generated field type is Map<String, Function>, with Function taken from TypeUtil.
        ParameterizedTypeName mNMap = ParameterizedTypeName.get(mMap,
                ClassName.get("java.lang","String"),
                TypeUtil.FUNCTION);
        FieldSpec mFunctionMapField=FieldSpec.builder(mNMap,"mFunctionMap")
                .addModifiers(PRIVATE,FINAL)
                .initializer("new $T<>()",ClassName.get(HashMap.class))
                .build();
        //init
        MethodSpec.Builder mInitBuilder = MethodSpec.methodBuilder("init")
                .addAnnotation(Override.class)
                .addModifiers(PUBLIC)
                ;
        //function
        for (FunctionClass fc : mMethods) {
            // A fresh function body is built for each annotated method; it casts host to the
            // annotated class and does nothing when host is some other type.
            MethodSpec.Builder mFuncBuilder= MethodSpec.methodBuilder("function")
                    .addAnnotation(Override.class)
                    .addModifiers(PUBLIC)
                    .returns(TypeName.VOID)
                    .addParameter(TypeName.OBJECT,"host")
                    .addParameter(Object[].class,"args")
                    .beginControlFlow("if( host instanceof $T)",TypeName.get(mClassElement.asType()))
                    .addStatement("$T inHost = ($T)host",TypeName.get(mClassElement.asType()),TypeName.get(mClassElement.asType()))
                    ;
            // Methods without parameters are called with an empty argument list, and args is
            // ignored.
            if(fc.getParamList()==null||fc.getParamList().size()<1){
                mFuncBuilder
                        .addStatement("inHost.$N()",fc.getMethodName())
                        .endControlFlow();
            }else {
                //拼装传递参数
                StringBuilder mParamString = new StringBuilder();
                // Builds one cast per parameter from the args array by position; for a method
                // foo(String a, int b) this yields (java.lang.String)args[0],(int)args[1], so
                // callers must pass args in declaration order.
                for(int i =0;i<fc.getParamList().size();i++){
                    if(i>0) mParamString.append(",");
                    mParamString.append(String.format("(%s)args[%d]",
                    TypeName.get(fc.getParamList().get(i).asType()),i));
                }
                mFuncBuilder.addStatement("inHost.$N($N)",fc.getMethodName(),mParamString.toString());
                mFuncBuilder.endControlFlow();
            }

            // Wraps the function method in an anonymous Function implementation, emitted inline as
            // the map value.
            TypeSpec mFunctionCall = TypeSpec.anonymousClassBuilder("")
                    .addSuperinterface(TypeUtil.FUNCTION)
                    .addMethod(mFuncBuilder.build())
                    .build();

            // The key joins the qualified class name, method name and task name with dots, so
            // method load with task x in com.a.Foo registers under com.a.Foo.load.x; if two
            // methods produce the same key, the later put replaces the earlier entry.
            mInitBuilder.addStatement("mFunctionMap.put($S,$L) ",mClassElement.getQualifiedName()+"."+fc.getMethodName()+"."+fc.getTaskName(), mFunctionCall);
        }

        //get
        MethodSpec mGetFunMap = MethodSpec.methodBuilder("getFunctionMap")
                .addAnnotation(Override.class)
                .addModifiers(PUBLIC)
                .addStatement("return mFunctionMap")
                .returns(mNMap)
                .build();
        //type
        TypeSpec mType = TypeSpec.classBuilder(mClassElement.getSimpleName()+"FuncManager")
                .addModifiers(PUBLIC)
                .addSuperinterface(TypeUtil.IFUNCTION)
                .addMethod(mInitBuilder.build())
                .addMethod(mGetFunMap)
                .addField(mFunctionMapField)
                .build();
        return JavaFile.builder(mElementUtils.getPackageOf(mClassElement).getQualifiedName().toString(),mType)
                .build();
    }
}
