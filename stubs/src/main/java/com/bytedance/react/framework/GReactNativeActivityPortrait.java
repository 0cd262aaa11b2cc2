// Stand-in for the portrait React Native page container (outside code: the page renderer is not
// rebuilt). The SDK's route "//rnpage_p" opens it; it shows the route it was opened with.
package com.bytedance.react.framework;

public class GReactNativeActivityPortrait extends GReactNativeActivity {
}
