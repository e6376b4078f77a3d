/*
 * Hosts one pluggable BaseModel screen, picked by the class name in the intent's "model" extra.
 * The class is built by reflection with the constructor (SdkActivity, Intent). Each lifecycle
 * callback, back press and activity result is then forwarded to it. Theme and orientation are set
 * from the intent before super.onCreate runs. If the intent is null or the class cannot be built,
 * mBaseModel stays null and the activity shows only its transparent, title-less window.
 */
package com.elvano.sdk.gtarcade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.BaseModel;

import java.lang.reflect.InvocationTargetException;

public class SdkActivity extends Activity {

  /**
   * Intent extra key for the fully qualified BaseModel class name; loadTheme reads the same key
   * through the literal "model".
   */
  public static final String MODEL_NAME = "model";

  /**
   * Null until initModelAndView succeeds, and stays null on any reflection failure, so every
   * forwarding method checks it first.
   */
  private BaseModel mBaseModel;

  private void initModelAndView() {
    Intent intent = getIntent();
    if (intent != null) {
      String modelName = intent.getStringExtra(MODEL_NAME);
      try {
        // getConstructor finds only public constructors, so the model class needs a public
        // (SdkActivity, Intent) constructor; passing this lets the model drive the activity.
        mBaseModel = (BaseModel) Class.forName(modelName)
            .getConstructor(SdkActivity.class, Intent.class).newInstance(this, intent);
      } catch (ClassNotFoundException e) {
        // Each reflective failure is only printed, leaving mBaseModel null, so the activity keeps
        // running with nothing to forward to.
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

  }

  private void loadTheme() {
    Intent intent = getIntent();
    if (intent != null) {
      // The extra defaults to true, so the dialog-style theme stays unless a caller passes false
      // explicitly, which switches to the plain platform Theme.
      if (!intent.getBooleanExtra("theme_dialog", true)) {
        setTheme(android.R.style.Theme);
      }
    }

    GameConfig config = SdkManager.getInstance().getConfig();
    if (intent != null
        && "com.elvano.sdk.gtarcade.module.web.WebModel".equals(intent.getStringExtra("model"))) {
      // 网页页面固定竖屏
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      // Config is null until SdkManager.init has stored one; in that case the orientation is left
      // as declared for the activity.
      if (config != null) {
        setRequestedOrientation(config.getOrientation());
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mBaseModel != null) {
      mBaseModel.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    boolean onBackPressed = false;
    if (mBaseModel != null) {
      // True means the model consumed the back press; false or no model falls through to the
      // default, which finishes the activity.
      onBackPressed = mBaseModel.onBackPressed();
    }
    if (!onBackPressed) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be applied before super.onCreate and before any view exists, or it has no
    // effect.
    loadTheme();
    super.onCreate(savedInstanceState);
    // The title feature must be requested before content is set, which is why the model is created
    // only after the window is configured.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Touches that reach the decor view hide the soft keyboard, and returning true consumes them.
    getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        Tools.hideKeyboard(SdkActivity.this);
        return true;
      }
    });
    initModelAndView();
    if (mBaseModel != null) {
      mBaseModel.onCreate(savedInstanceState);
    }
  }

  @Override
  protected void onDestroy() {
    // The activity's own teardown runs first, then the model's.
    super.onDestroy();
    if (mBaseModel != null) {
      mBaseModel.onDestroy();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mBaseModel != null) {
      mBaseModel.onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mBaseModel != null) {
      mBaseModel.onResume();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mBaseModel != null) {
      mBaseModel.onSaveInstanceState(outState);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (mBaseModel != null) {
      mBaseModel.onStart();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mBaseModel != null) {
      mBaseModel.onStop();
    }
  }

}
