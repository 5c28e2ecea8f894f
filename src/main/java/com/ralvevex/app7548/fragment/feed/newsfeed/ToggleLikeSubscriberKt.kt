package com.ralvevex.app7548.fragment.feed.newsfeed
