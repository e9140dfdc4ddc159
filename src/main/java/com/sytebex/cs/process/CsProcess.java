/*
 * Annotation processor that finds every element annotated with Task, groups the methods by their
 * enclosing class and writes one generated source file per class. In each round, process clears
 * the grouping map, fills it through processFunction and getAnnotatedClass, then asks each
 * AnnotatedClass for its JavaFile and writes it with the Filer obtained in init. Notes and errors
 * go through the Messager, so init must run before process.
 */
package com.sytebex.cs.process;

import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.squareup.javapoet.JavaFile;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

public class CsProcess extends AbstractProcessor {
    /**
     * Keyed by fully qualified class name, so several annotated methods of one class share one
     * AnnotatedClass.
     */
    private Map<String, AnnotatedClass> mAnnotatedClassMap = new HashMap<>();
    private Filer mFiler;
    private Elements mElementUtils;
    private Messager mMessager;


    @Override
    public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotationMirror, ExecutableElement executableElement, String s) {
        return super.getCompletions(element, annotationMirror, executableElement, s);
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> mSet = new LinkedHashSet<>();
        // Only the Task annotation is claimed, matched by its canonical name.
        mSet.add(Task.class.getCanonicalName());
        return mSet;
    }

    @Override
    public Set<String> getSupportedOptions() {
        return super.getSupportedOptions();
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        mFiler = processingEnvironment.getFiler();
        mElementUtils = processingEnvironment.getElementUtils();
        mMessager = processingEnvironment.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnvironment) {
        // Cleared each round so classes already written in an earlier round are not generated
        // again, which the Filer would reject as a duplicate file.
        mAnnotatedClassMap.clear();
        try {
            processFunction(roundEnvironment);
        } catch (IllegalArgumentException e) {
            // An invalid annotation, such as Task on a non-method or with an empty method value,
            // is reported as a compile error, and no file is written for this round.
            error(e.getMessage());
            return true;
        }

        for (Map.Entry<String, AnnotatedClass> entry : mAnnotatedClassMap.entrySet()) {
            AnnotatedClass annotatedClass = entry.getValue();

            try {
                info("Generating file for %s", annotatedClass.getFullClassName());
                JavaFile javaFile = annotatedClass.generateMethodbuilder();
                javaFile.writeTo(mFiler);
            } catch (Exception e) {
                error("Generate file failed, reason: %s", e.getMessage());
                // The first failed write stops generation for the classes not yet reached.
                break;
            }
        }

        // Returning true claims the Task annotation, so other processors are not asked about it.
        return true;

    }

    private void info(String format, Object... args) {
        mMessager.printMessage(Diagnostic.Kind.NOTE, String.format(format, args));
    }

    private void error(String format, Object... args) {
        mMessager.printMessage(Diagnostic.Kind.ERROR, String.format(format,args));
    }

    private AnnotatedClass getAnnotatedClass(Element element){
        // Assumes the annotated element sits directly inside a type, as a method does.
        TypeElement mType = (TypeElement) element.getEnclosingElement();
        String fullClassName = mType.getQualifiedName().toString();
        info("getAnnotatedClass fullClassName "+fullClassName);
        AnnotatedClass annotatedClass = mAnnotatedClassMap.get(fullClassName);
        info("getAnnotatedClass "+mElementUtils.toString());
        // The first method seen for a class creates its entry; later ones reuse it.
        if (annotatedClass == null) {
            annotatedClass = new AnnotatedClass(mType,mElementUtils);
            mAnnotatedClassMap.put(fullClassName, annotatedClass);
        }
        return annotatedClass;
    }

    private void processFunction(RoundEnvironment roundEnvironment) {
        for (Element e :roundEnvironment.getElementsAnnotatedWith(Task.class)) {
            AnnotatedClass annotatedClass = getAnnotatedClass(e);
            FunctionClass fc = new FunctionClass(e);
            annotatedClass.addMethod(fc);
            info("Task = %s",fc.getTaskName());
            info("Method = %s",fc.getMethodName());
        }

    }


}
