#!/bin/sh
# The tests' browser: xdg-open hands it each URL that the program opens; it only notes them.
echo "$1" >> "$OPENED_URLS"
