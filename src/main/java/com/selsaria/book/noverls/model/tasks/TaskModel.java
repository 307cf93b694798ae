package com.selsaria.book.noverls.model.tasks;

/**
 * The download tasks, dropped by Reader on the last exit.
 */
public class TaskModel implements TaskManager {
}
