package retrofit2.entity;

/**
 * <代表空类型>
 * 
 */
public class VVoid {
}
