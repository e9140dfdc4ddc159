/*
 * Groups seven nullable status, count and message values; it has no methods.
 */
package com.midarel.cloud;

class CloudFields {
    Boolean active;
    Boolean enabled;
    Integer code;
    String message;
    Integer count;
    Integer status;
    Double ratio;
}
