/*
 * Empty fragment for one welcome tour page; adds nothing to BaseFragment.
 */
package com.garmelia.ui.activity.welcome;

import com.garmelia.ui.activity.base.BaseFragment;

public class AttachmentsFragment extends BaseFragment {
}
