/*
 * An empty class whose only content is the @BindingBuildInfo annotation.
 */
package com.example.shinny_flutter_module;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
