package com.elretec.curriculum.entity;

/**
 * 课程筛选中的专业（筛选对话框里可选中，选中的显示在列表上方的筛选条中）
 */
public class EXPCurriculumSpecialty extends SortItem {
}
