package com.gardenor.util.coroutines

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class FlowTimeoutException(timeMillis: Long) : Exception("Flow not done within $timeMillis ms")

/**
 * Fails with [FlowTimeoutException] when collecting this flow takes more than [timeMillis].
 */
fun <T> Flow<T>.timeout(timeMillis: Long): Flow<T> = flow {
    try {
        withTimeout(timeMillis) { collect { emit(it) } }
    } catch (e: TimeoutCancellationException) {
        throw FlowTimeoutException(timeMillis)
    }
}

suspend fun MutableSharedFlow<Unit>.call() = emit(Unit)

/** Emits Unit from [viewModel]'s scope, so non-suspending code can fire an event. */
fun MutableSharedFlow<Unit>.call(viewModel: ViewModel): Job = emit(viewModel, Unit)

/** Emits [value] from [viewModel]'s scope, so non-suspending code can fire an event. */
fun <T> MutableSharedFlow<T>.emit(viewModel: ViewModel, value: T): Job =
    viewModel.viewModelScope.launch { emit(value) }
