/*
 * Binds ScoreMarketFragment's recycler and root fields by id and sets them back to null on unbind.
 * A second unbind throws IllegalStateException.
 */
package lanvavik.bjkyzh.combo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import lanvavik.bjkyzh.combo.R;

public class ScoreMarketFragment_ViewBinding implements Unbinder {
  private ScoreMarketFragment target;

  @UiThread
  public ScoreMarketFragment_ViewBinding(ScoreMarketFragment target, View source) {
    this.target = target;

    // Both lookups require the id to exist with the matching view type, or they throw.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.score_recycler, "field 'recycler'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.ivPointRoot, "field 'root'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreMarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeated unbind is detected.
    this.target = null;

    target.recycler = null;
    target.root = null;
  }
}
