/*
 * Copies values between an entity's fields and TextViews by matching names through reflection.
 * Fields declared on the source object that carry both ViewInject and BeanInject name a view id
 * and an entity field, and the view is looked up with an xUtils ViewFinder. Depending on the flag,
 * either the entity's getter value is written into the view's text, or the view's text is stored
 * back into the entity field. The three inject overloads differ only in where the fields and the
 * views come from.
 */
package core.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.common.util.LogUtil;
import com.lidroid.xutils.view.ViewFinder;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.annotation.BeanInject;

public class InjectUtil {

  /**
   * Both the annotated fields and the views come from this one view.
   */
  public static void inject(View bindingViewFrom, Object destEntity,
      Boolean isNeedToBindingViewFromAsValue) {
    injectObject(bindingViewFrom, new ViewFinder(bindingViewFrom), destEntity, isNeedToBindingViewFromAsValue);
  }

  /**
   * Only fields declared directly on each class count; getDeclaredFields ignores inherited fields.
   */
  public static void injectObject(Object bindingViewFrom, ViewFinder finder, Object obj, Boolean isNeedToBindingViewFromAsValue) {
    // 获取类
    Class<?> daoClass = bindingViewFrom.getClass();
    Class<?> entityClass = obj.getClass();

    // 取控件id
    java.lang.reflect.Field[] fields = daoClass.getDeclaredFields();
    // 取属性
    java.lang.reflect.Field[] entityFields = entityClass.getDeclaredFields();

    if (fields == null || entityFields == null)
      return;
    if (!(fields.length > 0) || !(entityFields.length > 0))
      return;
    for (java.lang.reflect.Field field : fields) {
      ViewInject viewInject;
      BeanInject beanInject;
      viewInject = field.getAnnotation(ViewInject.class);
      beanInject = field.getAnnotation(BeanInject.class);
      // Fields that carry only one of the two annotations are skipped.
      if (viewInject == null || beanInject == null)
        continue;
      for (java.lang.reflect.Field fieldEntity : entityFields) {
        try {
          // Views that are missing or are not TextViews, such as an ImageView, are skipped.
          final View view = finder.findViewById(viewInject.value(), viewInject.parentId());
          if (view == null || !(view instanceof TextView))
            continue;
          String entityFieldName = fieldEntity.getName();
          TextView tv = (TextView) view;
          String valueString = "";
          String beanInjectValueNameString;
          // An empty BeanInject value falls back to the annotated field's own name, so a field
          // named title binds to the entity field title.
          if (beanInject.value() != null && !beanInject.value().equals("")) {
            beanInjectValueNameString = beanInject.value();
          } else {
            beanInjectValueNameString = field.getName();
          }
          if ((beanInjectValueNameString).equals(entityFieldName)) {
            // false copies from the entity to the view; true copies from the view to the entity.
            if (!isNeedToBindingViewFromAsValue) {

              // 设置可获取private权限
              fieldEntity.setAccessible(true);
              field.setAccessible(true);

              Object valObj;
              // Reads through the public getter, so entity field price calls getPrice(); a missing
              // getter throws and is logged below.
              valObj = entityClass.getMethod("get" + upperFirstChar(fieldEntity.getName())).invoke(
                  obj);

              // A null value is shown as empty text.
              if (valObj != null)
                valueString += valObj;
              tv.setText(valueString);
            } else {
              // 设置可获取private权限
              fieldEntity.setAccessible(true);
              field.setAccessible(true);
              try {
                // String fields take the text directly; for other types the cast throws and the
                // catch below decides what happens.
                fieldEntity.set(obj, fieldEntity.getType().cast((
                    (TextView) view).getText().toString()));
              } catch (Exception e) {
                if (fieldEntity.getType() != Float.class)
                  fieldEntity.set(obj, ((TextView) view).getText().toString());
              }

              // Float fields are parsed from the text, so "2.5" stores 2.5f; non-numeric text
              // throws, and the outer catch logs it.
              if (fieldEntity.getType() == Float.class) {
                fieldEntity.set(obj, Float.valueOf(((TextView) view).getText().toString()));
              }
            }
          } else {
            continue;
          }

        } catch (Exception e) {
          // Errors are logged for each field pair and the loops continue with the next pair.
          LogUtil.e(e.getMessage(), e);
        }
      }
    }
  }

  /**
   * "name" becomes "Name"; null or empty input returns "".
   */
  public static String upperFirstChar(String field) {
    if (field != null && field.length() > 0) {
      return field.replaceFirst(field.substring(0, 1), field.substring(0, 1).toUpperCase());
    } else {
      return "";
    }

  }

  /**
   * Annotated fields come from bindingViewFrom, while views are looked up inside bindingViewTo.
   */
  public static void inject(Object bindingViewFrom, View bindingViewTo, Object destEntity,
      Boolean isNeedToBindingViewFromAsValue) {
    injectObject(bindingViewFrom, new ViewFinder(bindingViewTo), destEntity, isNeedToBindingViewFromAsValue);
  }

  /**
   * Both the annotated fields and the views come from the given activity.
   */
  public static void inject(Activity bindingViewFrom, Object destEntity,
      Boolean isNeedToBindingViewFromAsValue) {
    injectObject(bindingViewFrom, new ViewFinder(bindingViewFrom), destEntity, isNeedToBindingViewFromAsValue);
  }
}
