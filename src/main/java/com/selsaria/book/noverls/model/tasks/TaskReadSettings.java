package com.selsaria.book.noverls.model.tasks;

import com.selsaria.book.noverls.model.ReadSettings;

/**
 * The reader's page settings, rebuilt by Reader after the last exit.
 */
public class TaskReadSettings implements ReadSettings {
}
