/*
 * Immutable value holding one permission request outcome: its name, whether it was granted, and
 * whether a rationale should be shown. The result actions read granted first and check the
 * rationale flag only when it is not granted, which tells a one-time denial from a never-ask-again
 * one. equals and hashCode use all three fields together, so two results that differ only in the
 * rationale flag are unequal.
 */
package com.tbruyelle.rxpermissions;

/**
 * 用于每一个权限持有者，下列的通过常量在 {@link android.Manifest}.
 */
public class Permission {

    /**
     * 权限名称
     */
    public final String name;
    /**
     * 是否允许被授予权限
     */
    public final boolean granted;

    /**
     * 是否需要弹出一个说明
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * 构造函数
     *
     * @param name    权限名称
     * @param granted 是否同意授予权限
     */
    Permission(String name, boolean granted) {
        // The two-argument form sets the rationale flag to false.
        this(name, granted, false);
    }

    /**
     * 构造函数
     *
     * @param name                               权限名称
     * @param granted                            是否同意授予权限
     * @param shouldShowRequestPermissionRationale 是否需要弹出一个说明
     */
    Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale =
                shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Permission.class != o.getClass()) return false;

        Permission other = (Permission) o;

        if (granted != other.granted) return false;
        if (shouldShowRequestPermissionRationale != other.shouldShowRequestPermissionRationale) {
            return false;
        }
        // name is dereferenced here and in hashCode, so both assume it is non-null.
        return name.equals(other.name);
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
