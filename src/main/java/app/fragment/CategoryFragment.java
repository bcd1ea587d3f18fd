/*
 * Base for screens bound to a Category. createArguments packs the category id and an optional
 * header title, and loadArguments resolves that id through CategoryManager into the held category.
 * On resume, a valid category whose type requires login resumes LoginHelper, and a message dialog
 * and an analytics event are each issued once per instance through their pending flags. Refreshes
 * for login-gated categories reset or run the app alerts task. The screen name is fixed in
 * onCreate from the category held at that moment, so loadArguments or setCategory must run before
 * onCreate for the tag to carry the real id.
 */
package app.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.model.Category;
import app.resources2.AnalyticsTracker;
import app.task.TaskScheduler;

import com.fenvaza.mallcomm.Helpers.LoginHelper;
import com.fenvaza.mallcomm.Helpers.MessageDialogs;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.api.managers.CategoryManager;

public abstract class CategoryFragment extends MallcommFragment
{
    private String tag = "CATEGORY_FRAGMENT";

    boolean logPending = true;
    boolean launchPending = true;

    boolean resumed = false;

    /**
     * Placeholder so getCategory never returns null before arguments load; an id that
     * CategoryManager cannot resolve leaves it in place.
     */
    private Category category = new Category(-1);

    public static Bundle createArguments(@Nullable Category category, @Nullable String title)
    {
        Bundle arguments = new Bundle();
        if (category != null)
            arguments.putInt("categoryid", category.id);
        if (title != null)
            arguments.putString("header_title", title);
        return arguments;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;

        if (category.isValid())
        {
            if (category.getType().requiresLogin())
                LoginHelper.getInstance().onResume();

            // Cleared after the first resume with a valid category, so the dialog appears once per
            // fragment instance and not on every return to the screen.
            if (logPending)
            {
                MessageDialogs.showMessage(getActivity(), category);

                logPending = false;
            }

            if (launchPending)
            {
                AnalyticsTracker.logCategory(MallcommApplication.getInstance(), category);

                launchPending = false;
            }
        }
    }

    @Override
    public void onShortRefresh()
    {
        super.onShortRefresh();

        // The short refresh only resets the alerts task and schedules a login refresh; onRefresh
        // instead runs the task at once.
        if (category.isValid() && getCategory().getType().requiresLogin())
        {
            TaskScheduler.resetTask(TaskScheduler.TaskType.AppAlertsTask);
            LoginHelper.getInstance().scheduleRefresh();
        }
    }

    @Override
    public String getTitle()
    {
        String title = super.getTitle();

        if (title == null)
        {
            // An explicit header title from the arguments wins; the category's own display title
            // is used only when none was set.
            title = category.getDisplayTitle(this);
        }

        return title;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        if (category.isValid())
        {
            if (category.getType().requiresLogin())
                TaskScheduler.runTaskNow(TaskScheduler.TaskType.AppAlertsTask, getActivity());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        tag = makeTag();
    }

    public void loadArguments(Bundle arguments)
    {
        if (arguments.containsKey("categoryid"))
        {
            int categoryId = arguments.getInt("categoryid");
            Category category = CategoryManager.getInstance().getCategoryById(categoryId);
            if (category != null)
                this.category = category;
        }

        if (arguments.containsKey("header_title"))
            setTitle(arguments.getString("header_title"));
    }

    @Override
    public String getScreenName()
    {
        return tag;
    }

    protected String makeTag()
    {
        return "CATEGORY" + "/" + getCategory().getId();
    }

    public Category getCategory()
    {
        return category;
    }

    public void setCategory(Category category)
    {
        this.category = category;
    }
}
