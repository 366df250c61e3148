package at.ivb.scout.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Activity counterpart of BaseFragment: a coroutine scope on the main dispatcher whose Job is
 * cancelled when the activity is destroyed.
 */
public class BaseActivity extends AppCompatActivity implements CoroutineScope {

    private Job job;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        job = JobKt.Job(null);
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(job);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        job.cancel(null);
    }
}
