package com.garmelia.ui.activity.base;

/**
 * Base of the screens opened as a modal page over another one: a toolbar screen whose up button
 * closes it. Subclasses set the close icon in configureActionBar.
 */
public abstract class ModalDialogActivity extends ToolbarActivity {
}
