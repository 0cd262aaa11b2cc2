// Stand-in for the React Native page container of the "_u" routes (outside code: the page renderer
// is not rebuilt). The SDK's routes "//rnpage_u" and "//gmrn_u" open it; it shows the route it was
// opened with.
package com.bytedance.react.framework;

public class GReactNativeActivityUn extends GReactNativeActivity {
}
