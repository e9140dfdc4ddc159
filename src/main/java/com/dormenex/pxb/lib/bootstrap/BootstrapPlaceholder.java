package com.dormenex.pxb.lib.bootstrap;

/*
this is a placeholder!
这是一个占位符。
 */
class BootstrapPlaceholder {
}
